/*
 * Records game actions (shots and dunks, rebounds, free throws, assists, and turnovers with
 * optional recovery) entered on the match screen, and passes them to PartidoController. Panels
 * fill the *JActual fields step by step. A register method then reads them, converts the tapped
 * court point to metres with PistaCalculator, and hands everything to a controller call whose
 * result goes to endAccionInsertMode. Before recording, every player involved is checked against
 * the controller's elimination foul count; if any has reached it, a yes/no dialog is shown and the
 * recording moves into its listener. Each completed registration ends with resetJugadaActual and
 * configurarPantallaPartido(0).
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.PistaCalculator;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

public class PartidoActivity extends Activity 
{
	/**
	 * Utilidad para calcular posiciones de los jugadores en la pista
	 */
	private PistaCalculator pistaCalculator 					= null;
	
	/**
	 * Maps the string keys held in jugadorJActual and jugadorTaponJActual to their on-screen
	 * buttons; getIdJugador on a button gives the player id used as the key of jugadoresPartido.
	 */
	private HashMap<String, JugadorButton> jugadores 			= null;
		
	
	/**
	 * Botones de tiro sin coordenadas
	 */
	private Button btn_tiro_fuera    							= null;
	private Button btn_tiro_rebote   							= null;
	private Button btn_tiro_falta_p  							= null;
	private Button btn_tiro_falta_d  							= null;
	private Button btn_tiro_falta_u  							= null;
	private Button btn_tiro_tapon  							= null;
	private RelativeLayout  lyt_tiro_contraataque  			= null;
	private Button btn_tiro_contraataque  						= null;
	
	/**
	 * Hash para saber que button es el jugador seleccionado (rebote o tapon)
	 */
	private HashMap<String, JugadorButton> jugadoresRebote 	    = null;
	
	/**
	 * Botones de tiro libre
	 */
	private Button btn_tl1_si	 								= null;
	private Button btn_tl2_si	 								= null;
	private Button btn_tl3_si	 								= null;
	private Button btn_tl1_no	 								= null;
	private Button btn_tl2_no 	 								= null;
	private Button btn_tl3_no 	 								= null;
	
	
	private PartidoController partidoController 				= null;	
	/**
	 * Whether the home team is drawn on the left; registrarTiroMate inverts it for a visiting
	 * shooter before converting coordinates.
	 */
	private boolean 		  bLocalLeft						= true;

	
	/**
	 * Keyed by player id, not by button key. Every foul-limit check reads its player from here, so
	 * an id missing from this map makes get return null and the following isDescalificado call
	 * throw.
	 */
	private HashMap<String, JugadorPartido> jugadoresPartido   = null;
	
	/**
	 * Variables de control para la visualización de mensajes
	 */
	private boolean bAvisarColorBanderaLocal					= true;
	/**
	 * One-time flags: the team-foul bonus notice is shown once per team, then registrarTiroMate
	 * clears the matching flag.
	 */
	private boolean bAvisarColorBanderaVisit					= true;

	
	/**
	 * Variables que almacenan la información de la jugada
	 */
	private String  jugadorJActual 								= null;
	/**
	 * Action code of the pending play; this class compares it against "MATE", "TIRO" and "TL" to
	 * pick how a rebound or shot is registered.
	 */
	private String  accionJActual 								= null;
	/**
	 * Clock readings and the device stamp captured for the pending play; they are passed unchanged
	 * to every controller call.
	 */
	private String  relojPartidoJActual 						= null;
	private String  relojPartidoProtocoloJActual 				= null;
	private String  stampAndroidJActual 						= null;

	/**
	 * One stamp per free throw; registrarTiroLibre chooses the latest non-null one as the stamp of
	 * the whole play.
	 */
	private String  stampAndroidTiroLibre1 						= null;
	private String  stampAndroidTiroLibre2 						= null;
	private String  stampAndroidTiroLibre3 						= null;
	
	/**
	 * -1 in either coordinate means no court point was tapped; registrarTiroMate then sends X and
	 * Y as 0.0 and scores no three-pointer.
	 */
	private float   xJActual 									= -1;
	private float   yJActual 									= -1;
	/**
	 * Foul type chosen through tiroFalta, kept for the next screen of the play.
	 */
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual 	= null;
	/**
	 * Holds "EQUIPO_LOCAL", "EQUIPO_VISIT" or null; null means the turnover belongs to the player
	 * whose key is in jugadorJActual.
	 */
	private String perdidaEquipoJActual 						= null;
	/**
	 * Button key of the player credited with a block, or null; rebote turns it into an id and
	 * passes it as the block actor.
	 */
	private String jugadorTaponJActual 							= null;
	/**
	 * Counter-attack flag for the pending play, flipped by toggleContraataque and sent with shots
	 * and turnovers.
	 */
	private boolean bContraataqueJActual 						= false;

	
	
	/**
	 * Shows or hides the shot-panel options from the template flags. Flag 0 controls rebound and
	 * block, and flag 1 controls the foul buttons. The "out" button appears only when both flags
	 * are off. For example, with both off, btn_tiro_fuera is visible and rebound, block and all
	 * foul buttons are gone.
	 */
	private void initPanelTiroCampo()
	{
		if( partidoController.isConfigTemplate(0, '1') )
		{
			this.btn_tiro_rebote.setVisibility(View.VISIBLE);
			this.btn_tiro_tapon.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_rebote.setVisibility(View.GONE);
			this.btn_tiro_tapon.setVisibility(View.GONE);
		}

		if( partidoController.isConfigTemplate(1, '1') )
		{
			this.btn_tiro_falta_d.setVisibility(View.VISIBLE); 
			this.btn_tiro_falta_u.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_falta_d.setVisibility(View.GONE);
			this.btn_tiro_falta_u.setVisibility(View.GONE);
		}

		// The P foul button also needs the match to be in play, so with flag 1 on and play
		// stopped, D and U show while P stays hidden.
		if( partidoController.isConfigTemplate(1, '1') && this.isPartidoEnJuego() )
		{	
			this.btn_tiro_falta_p.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_falta_p.setVisibility(View.GONE);
		}

		if( partidoController.isConfigTemplate(0, '1') ||
				partidoController.isConfigTemplate(1, '1') )
		{
			this.btn_tiro_fuera.setVisibility(View.GONE);
		}
		else
		{
			this.btn_tiro_fuera.setVisibility(View.VISIBLE);
		}
		
		
		// Flag 48 enables the counter-attack toggle.
		if( partidoController.isConfigTemplate(48, '1') )
		{
			this.lyt_tiro_contraataque.setVisibility(View.VISIBLE);
			// This only resets the button's text and selected state to "no"; bContraataqueJActual
			// is not changed here.
			setContraataqueButton(this.btn_tiro_contraataque, false);
		}
		else
		{
			this.lyt_tiro_contraataque.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Registers the current shot with no rebound and no foul: empty fouler, free-throw value X and
	 * foul type P. It may include an assist. bForzarTiroFallado is passed straight through as the
	 * missed flag.
	 */
	private void tiroDentro(boolean bForzarTiroFallado, boolean bAsistencia, String idActorAsistencia) throws Exception
	{
		// The field map must be read on this line, because the local StringBuilder named jugadores
		// hides it for the rest of the method.
		String idActor = jugadores.get(jugadorJActual).getIdJugador();

		final StringBuilder jugadores = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;

		// An empty id skips the foul-limit check; otherwise the player must exist in
		// jugadoresPartido.
		if( !"".equals(idActor) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActor);
			
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim())  )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}

		// The assistant is checked only when an assist is flagged. Names of over-limit players are
		// joined with "/", for example "4 A/11 B".
		if( bAsistencia && !"".equals(idActorAsistencia) )
		{
			JugadorPartido jugadorPartidoAsist = this.jugadoresPartido.get(idActorAsistencia);
			if( jugadorPartidoAsist.isDescalificado(this.partidoController.getNumFouls_elim())  )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartidoAsist.getDorsal()).append(" ").append(jugadorPartidoAsist.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			// The listener passed after the null one performs the registration, reset and screen
			// change. They therefore run when the user answers the dialog, not when tiroDentro
			// returns.
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugadores.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {

								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										boolean bWarning = registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, bAsistencia, idActorAsistencia, "");

										resetJugadaActual();
										configurarPantallaPartido(0);
										
										if( bWarning )
										{
											mostrarPanelWarningDescalificacion();
										}
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										   	 				    getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(),
																"OK", null, true);
									}
								}
							},
							true);	
		}
		else
		{
			// No one is over the limit, so the shot is recorded at once, followed by the same
			// reset and return to screen 0 as in the dialog path.
			boolean bWarning = registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, bAsistencia, idActorAsistencia, "");
			
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if( bWarning )
			{
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	
	/**
	 * Registers nothing itself. It stores the foul type, optionally stops the match clock
	 * (template flag 40) and opens screen 7 to carry on the play.
	 */
	private void tiroFalta(PartidoController.TIPOS_FALTA tipoFalta) 
	{
		this.tipoFaltaTiroJActual = tipoFalta;
		
		if( partidoController.isConfigTemplate(40, '1') )
		{
			this.partidoController.stopRelojPartido();
		}
		
		configurarPantallaPartido(7);
	}
	
	
	/**
	 * Converts the pending shot's position and sends it to PartidoController.Tiro together with
	 * the clock and stamp fields. If a fouler is given, it then shows the foul-limit and
	 * team-bonus notices. The dunk action skips coordinates entirely, and the counter-attack flag
	 * comes from bContraataqueJActual rather than from a parameter.
	 */
	private boolean registrarTiroMate(String idActor, 
									  boolean bFallado, 
									  String idActorRebote,
									  boolean bReboteEquipo, 
				  					  String idActorFalta, 
				  					  PartidoController.TIROS_LIBRES_FALTA tirosLibresFalta, 
				  					  PartidoController.TIPOS_FALTA tipoFalta, 
				  					  boolean bFlagA, 
				  					  boolean bFlagB, 
				  					  boolean bFlagC,
				  					  boolean bAsistencia,
				  					  String idActorAsistencia,
				  					  String idActorTapon
				  					  	) throws Exception
	{
		double X = 0.0;
		double Y = 0.0;
		int bTriple= 0;
		
		boolean bNoCoordenadas = false;
		
		// A dunk is sent as having no coordinates, so any tapped point is ignored and X, Y stay
		// 0.0.
		if( "MATE".equals(this.accionJActual) )
		{
			bNoCoordenadas = true;
		}
		else if(  xJActual != -1  &&  yJActual != -1 )
		{
			boolean bLocalIzquierda = bLocalLeft;

			// The flag is taken from the shooter's team's side. Example: with bLocalLeft true and
			// a visiting shooter, the calculator receives false.
			if( !isJugadorLocal(jugadorJActual) )
			{
				bLocalIzquierda = !bLocalIzquierda;
			}
			
			X = this.pistaCalculator.getXMetros(xJActual, bLocalIzquierda);
			Y = this.pistaCalculator.getYMetros(yJActual);
			
			// bTriple is an int but reaches the controller as bTriple>0, so only 0 or 1 matter.
			if ( this.pistaCalculator.isTriple(xJActual, yJActual, bLocalIzquierda) )
			{
				bTriple = 1;
			}
		}
		
		
		// The controller call must come before the foul checks below, so those checks read counts
		// that already include this foul.
		endAccionInsertMode(this.partidoController.Tiro( bNoCoordenadas, 
		                                                 bTriple>0, 
		                                                 idActor, 
		                                                 X, 
		                                                 Y, 
		                                                 bFallado, 
		                                                 idActorRebote, 
		                                                 bReboteEquipo, 
		                                                 idActorFalta, 
		                                                 tirosLibresFalta, 
		                                                 tipoFalta,
		                                                 bFlagA, 
		                                                 bFlagB, 
		                                                 bFlagC,
		                                                 bAsistencia,
		                                                 idActorAsistencia,
		                                                 idActorTapon,
		                                                 bContraataqueJActual,
		                                                 relojPartidoJActual,
		                                                 relojPartidoProtocoloJActual,
		                                                 stampAndroidJActual));
		
		
		/**
		 * Control de jugadores expulsados
		 */
		if( !"".equals(idActorFalta) )
		{
			// tiroDentro and rebote both pass an empty idActorFalta, so this block runs only for
			// callers that pass a fouler.
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorFalta);

			boolean bDescalificado = jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim());
			jugadorPartido.isWarningDescalificado();

			if( bDescalificado )
			{
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										 getString(R.string.msg_control_jugador_excede_faltas, jugadorPartido.getDorsal() + 
																						" " +
																						jugadorPartido.getNombreCompuesto()),
										 getString(R.string.OK), null, true);
			}
			
			
			boolean bFaltaEquipo = false;
			// Team side is taken from the current play's player in jugadorJActual, not from the
			// fouler.
			final boolean bEsLocal = isJugadorLocal(jugadorJActual); 
			
			// The notice fires only when the quarter's team fouls exactly equal the bonus count.
			// Example: with bonus 4, the fourth foul triggers it; after that the cleared flag
			// suppresses it.
			if(  (bEsLocal && partidoController.getFaltasLocalCuarto()==this.partidoController.getNumFouls_bonus()) ||
				 (!bEsLocal && partidoController.getFaltasVisitanteCuarto()==this.partidoController.getNumFouls_bonus())  )
			{
				bFaltaEquipo = true;
			}

			if( bFaltaEquipo )
			{
				if( bEsLocal && bAvisarColorBanderaLocal )
				{
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), 
																									  	  getString(R.string.OK), 
																									  	  null, 
																									  	  true);
					bAvisarColorBanderaLocal = false;
				}
				else if( !bEsLocal && bAvisarColorBanderaVisit )
				{
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), 
																								     getString(R.string.OK), 
																								     null, 
																								     true);
					bAvisarColorBanderaVisit = false;
				}
			}
		}

		return false;
	}
	
	
	/**
	 * Flips the pending play's counter-attack state and keeps the button's text and selection in
	 * step with it.
	 */
	private void toggleContraataque(Button button_contraataque) 
	{
		bContraataqueJActual  = !bContraataqueJActual;
		setContraataqueButton(button_contraataque, bContraataqueJActual);
	}
	
	
	private void setContraataqueButton(Button button, boolean bContraataque)
	{
		if( bContraataque )
		{
			button.setText(R.string.jugada_en_contraataque_si);
		}
		else
		{
			button.setText(R.string.jugada_en_contraataque_no);
		}
		
		button.setSelected(bContraataque);
	}

	
	/**
	 * Completes a missed shot or free throw with the rebound chosen by the tapped view. Its tag is
	 * a team constant, "SIN_REBOTE" for no rebound, or a key into jugadoresRebote.
	 */
	private void rebote( View v ) throws Exception 
	{
		String  jugadorRebote_id  = (String)v.getTag();
		
		String idActorTiro = jugadores.get(jugadorJActual).getIdJugador();
		// A null block key becomes an empty id, which skips the block player's foul check below.
		String idActorFalta = jugadorTaponJActual == null ? "" : jugadores.get(jugadorTaponJActual).getIdJugador();
		
		String idActor  = "";
		boolean bReboteEquipo = false;
		
		// Team rebounds carry the team id with bReboteEquipo set; "SIN_REBOTE" leaves both empty
		// and false.
		if( "EQUIPO_LOCAL".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = partidoController.getEquipoLocal().getId();
			bReboteEquipo = true;
		}
		else if( "EQUIPO_VISIT".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = partidoController.getEquipoVisit().getId();
			bReboteEquipo = true;
		}
		else if( "SIN_REBOTE".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = "";
			bReboteEquipo = false;
		}
		else
		{
			// Any other tag must be a key of jugadoresRebote, or the get returns null and this
			// line throws.
			idActor = jugadoresRebote.get(jugadorRebote_id).getIdJugador();
			bReboteEquipo = false;
		}
		
		
		// idActor and bReboteEquipo are reassigned above, so they cannot be captured by the dialog
		// listener; these single-assignment copies can.
		String idActorRebote = idActor;
		boolean bReboteEquipoRebote = bReboteEquipo;
		
		
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugadores = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		if( !"".equals(idActorTiro) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorTiro);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		// A team rebound holds a team id, not a player id, so the foul-limit lookup is skipped for
		// it.
		if( !bReboteEquipo && !"".equals(idActorRebote) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorRebote);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		if( !"".equals(idActorFalta) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorFalta);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugadores.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										boolean bWarning = false;
										// Shots and dunks are registered as missed with the
										// rebound and block actors. "TL" goes to the free-throw
										// path. Any other action code registers nothing but still
										// resets the play.
										if( "MATE".equals(accionJActual) || "TIRO".equals(accionJActual) )
										{
											bWarning = registrarTiroMate(idActorTiro, true, idActorRebote, bReboteEquipoRebote, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, false, "", idActorFalta);
										}
										else if( "TL".equals(accionJActual) )
										{
											registrarTiroLibre(idActorTiro, idActorRebote, bReboteEquipoRebote);
										}
										
										resetJugadaActual();
										configurarPantallaPartido(0);
										
										if( bWarning )
										{
											mostrarPanelWarningDescalificacion();
										}
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										   	 				    getString(R.string.msg_error_accion_usuario_perdida) + ": " + e.getMessage(),
																"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			boolean bWarning = false;
			if( "MATE".equals(accionJActual) || "TIRO".equals(accionJActual) )
			{
				// Here idActorFalta (the blocker) is passed as the last, block-actor argument,
				// while the fouler argument stays empty.
				bWarning = registrarTiroMate(idActorTiro, true, idActorRebote, bReboteEquipoRebote, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, false, "", idActorFalta);
			}
			else if( "TL".equals(accionJActual) )
			{
				registrarTiroLibre(idActorTiro, idActorRebote, bReboteEquipoRebote);
			}
			
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if( bWarning )
			{
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	
	/**
	 * Reads each free throw's outcome from its pair of buttons as 1 (scored), 0 (missed) or -1
	 * (not marked), then sends all three with the rebound to PartidoController.TiroLibre.
	 */
	private void registrarTiroLibre(String idActorTiro, String idActorRebote, boolean bReboteEquipo) throws Exception
	{
		// Control de tiro libre
		int tl_1 = -1;
		if( btn_tl1_si.isSelected() )
		{
			tl_1 = 1;
		}
		else if( btn_tl1_no.isSelected() )
		{
			tl_1 = 0;
		}
		else
		{
			tl_1 = -1;
		}
		
		int tl_2 = -1;
		if( btn_tl2_si.isSelected() )
		{
			tl_2 = 1;
		}
		else if( btn_tl2_no.isSelected() )
		{
			tl_2 = 0;
		}
		else
		{
			tl_2 = -1;
		}
		
		int tl_3 = -1;
		if( btn_tl3_si.isSelected() )
		{
			tl_3 = 1;
		}
		else if( btn_tl3_no.isSelected() )
		{
			tl_3 = 0;
		}
		else
		{
			tl_3 = -1;
		}

		
		// Only the first unmarked throw's stamp is cleared, and the chain stops there.
		if( tl_1 == -1 )
		{
			this.stampAndroidTiroLibre1 = null;
		}
		else if( tl_2 == -1 )
		{
			this.stampAndroidTiroLibre2 = null;
		}
		else if( tl_3 == -1 )
		{
			this.stampAndroidTiroLibre3 = null;
		}
		
		// The latest set stamp becomes the play's stamp. Example: throws 1 and 2 marked and throw
		// 3 unmarked give stamp 3 null, so stampAndroidJActual takes stamp 2. If all three are
		// null, the earlier value is kept.
		if( stampAndroidTiroLibre3 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre3;
		}
		else if( stampAndroidTiroLibre2 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre2;
		}
		else if( stampAndroidTiroLibre1 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre1;
		}
		
		
		endAccionInsertMode(this.partidoController.TiroLibre(idActorTiro,
														     tl_1,           
														     tl_2,           
														     tl_3,           
														     idActorRebote,
														     bReboteEquipo,
														     this.relojPartidoJActual,
														     this.relojPartidoProtocoloJActual,
														     this.stampAndroidJActual,
														     this.stampAndroidTiroLibre1, 
														     this.stampAndroidTiroLibre2,
														     this.stampAndroidTiroLibre3));
	}
	

	/**
	 * Credits an assist to the player in jugadorJActual.
	 */
	private void asistencia() throws Exception 
	{
		String idActorAsistencia = jugadores.get(jugadorJActual).getIdJugador();

		registrarAsistencia(idActorAsistencia);
	}
	
	
	private void registrarAsistencia(final String idActorAsistencia) throws Exception 
	{
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugador = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		// An empty id skips the check and goes straight to registration.
		if( !"".equals(idActorAsistencia) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorAsistencia);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugador.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										// Runs after the user answers the dialog; a controller
										// error is shown as a message instead of being thrown.
										endRegistrarAsistencia(idActorAsistencia);
										resetJugadaActual();
										configurarPantallaPartido(0);
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
								   	 				    getString(R.string.msg_error_accion_usuario_asistencia) + ": " + e.getMessage(),
														"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			endRegistrarAsistencia(idActorAsistencia);
			resetJugadaActual();
			configurarPantallaPartido(0);
		}
	}
	
	
	/**
	 * The controller call and endAccionInsertMode only; callers do the reset and screen change
	 * afterwards.
	 */
	private void endRegistrarAsistencia(String idActorAsistencia) throws Exception
	{
		endAccionInsertMode(this.partidoController.Asistencia(idActorAsistencia, this.relojPartidoJActual, this.relojPartidoProtocoloJActual, this.stampAndroidJActual));
	}
	
	
	/**
	 * The view's tag is either a team constant or a player key; a player key also becomes
	 * jugadorJActual. With template flag 8 on, screen 9 is opened to choose a recovery, and
	 * nothing is registered yet.
	 */
	private void perdida(View v) throws Exception
	{
		String perdidaEquipo = (String)v.getTag();
		
		if( "EQUIPO_LOCAL".equalsIgnoreCase(perdidaEquipo) )
		{
			this.perdidaEquipoJActual = "EQUIPO_LOCAL";
		}
		else if( "EQUIPO_VISIT".equalsIgnoreCase(perdidaEquipo) )
		{
			this.perdidaEquipoJActual = "EQUIPO_VISIT";
		}
		else
		{
			this.perdidaEquipoJActual = null;
			this.jugadorJActual = perdidaEquipo;
		}

		if( partidoController.isConfigTemplate(8, '1') )
		{
			configurarPantallaPartido(9);
			actualizarJugadaActual();
		}
		else
		{
			// Without flag 8, the turnover is registered at once with no recovery.
			perdidaSinRecuperacion();
		}
	}

	
	/**
	 * Registers the stored turnover with an empty recovery actor, so only the losing side can
	 * trigger the foul-limit dialog.
	 */
	private void perdidaSinRecuperacion() throws Exception
	{
		String idActor  = "";
		boolean bPerdidaEquipo = false;

		if( perdidaEquipoJActual != null )
		{
			if ( "EQUIPO_LOCAL".equals(perdidaEquipoJActual) )
			{
				idActor = partidoController.getEquipoLocal().getId();
			}
			else
			{
				idActor = partidoController.getEquipoVisit().getId();
			}

			bPerdidaEquipo = true;
		}
		else
		{
			JugadorButton v = jugadores.get(jugadorJActual);
			idActor = v.getIdJugador();

			bPerdidaEquipo  = false;
		}

		registrarPerdida(idActor, bPerdidaEquipo, "", false);
	}
	
	
	/**
	 * Registers the stored turnover with the recovery credited to a team, never to a player.
	 * bEsLocal selects which team's id is used.
	 */
	private void perdidaRecuperacionEquipo(boolean bEsLocal) throws Exception
	{
		String idActorQuePierde = "";
		String idActorQueRecupera = "";
		boolean bPerdidaEquipo = false;
		boolean bRecuperacionEquipo = false;

		if( perdidaEquipoJActual != null )
		{
			if ( "EQUIPO_LOCAL".equals(perdidaEquipoJActual) )
			{
				idActorQuePierde = partidoController.getEquipoLocal().getId();
			}
			else
			{
				idActorQuePierde = partidoController.getEquipoVisit().getId();
			}
			
			bPerdidaEquipo = true;
		}
		else
		{
			JugadorButton v = jugadores.get(jugadorJActual);
			idActorQuePierde = v.getIdJugador();

			bPerdidaEquipo  = false;
		}

		
		if( bEsLocal )
		{
			idActorQueRecupera = partidoController.getEquipoLocal().getId();
			bRecuperacionEquipo = true;
		}
		else
		{
			idActorQueRecupera = partidoController.getEquipoVisit().getId();
			bRecuperacionEquipo = true;
		}

		
		// bRecuperacionEquipo is always true here, so registrarPerdida skips the foul check for
		// the recovering side.
		registrarPerdida(idActorQuePierde, bPerdidaEquipo, idActorQueRecupera, bRecuperacionEquipo);
	}
	
	
	/**
	 * Checks the losing and recovering players against the elimination foul count; team actors are
	 * skipped. It then records the turnover directly or through the confirmation dialog's
	 * listener. Over-limit names are joined with "/".
	 */
	private void registrarPerdida(String idActorPerdida, 
			                      boolean bPerdidaEquipo,
			                      String idActorRecuperacion, 
			                      boolean bRecuperacionEquipo) throws Exception
	{
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugador = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		if( !bPerdidaEquipo && !"".equals(idActorPerdida) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorPerdida);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		if( !bRecuperacionEquipo && !"".equals(idActorRecuperacion) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorRecuperacion);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugador.length() > 0 )
				{
					jugador.append("/");
				}
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}		
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugador.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										// Parameters are captured by the listener; this works
										// because none of them is reassigned in this method.
										endRegistrarPerdida(idActorPerdida, bPerdidaEquipo, idActorRecuperacion, bRecuperacionEquipo);
										resetJugadaActual();
										configurarPantallaPartido(0);
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
								   	 				    getString(R.string.msg_error_accion_usuario_perdida) + ": " + e.getMessage(),
														"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			endRegistrarPerdida(idActorPerdida, bPerdidaEquipo, idActorRecuperacion, bRecuperacionEquipo);
			resetJugadaActual();

			configurarPantallaPartido(0);
		}
	}

	
	/**
	 * Sends the turnover with the pending play's counter-attack flag, clock readings and stamp.
	 */
	private void endRegistrarPerdida(String idActorPerdida, 
											boolean bPerdidaEquipo,
											String idActorRecuperacion, 
											boolean bRecuperacionEquipo) throws Exception
	{
		endAccionInsertMode(this.partidoController.Perdida(idActorPerdida, 
														  bPerdidaEquipo,
														  idActorRecuperacion,
														  bRecuperacionEquipo,
														  this.bContraataqueJActual,
														  this.relojPartidoJActual,
														  this.relojPartidoProtocoloJActual,
														  this.stampAndroidJActual));
	}
}
