/*
 * Wires the click handlers of a match screen so that each button either records a game action or
 * switches the screen layout. Action buttons run a chain of boolean checks in a fixed order. The
 * first check that returns false ends the click, and the matching click or tiro method is called
 * only when every check passes. Exceptions thrown by those methods are caught in the listener and
 * shown to the user as a dialog, built from a localized message plus the exception text. Shot-type
 * and turnover buttons carry no checks of their own and call straight into the shot, foul and
 * recovery methods. The widget fields and the controller are shared instance state that must be
 * assigned before any of the assignment methods run.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity whose fields hold the match screen's buttons. Every widget field starts null, and the
 * listener-assignment methods dereference them directly. Each one must therefore be bound to its
 * view before those methods are called, or the call fails with a NullPointerException.
 */
public class PartidoActivity extends Activity {
	
	/**
	 * Action buttons for assistance, turnover and timeout, each gated by the shared check chain in
	 * asignarEventosWidgetsAcciones.
	 */
	private Button btn_accion_asist = null;
	private Button btn_accion_per = null;
	private Button btn_accion_tout = null;
	/**
	 * Foul image buttons; each calls clickFalta with its own fixed tag string, for example
	 * imgbtn_falta_t sends "FALTA T".
	 */
	private ImageButton imgbtn_falta_p = null;
	private ImageButton imgbtn_falta_mas = null;
	private ImageButton imgbtn_falta_u= null;
	private ImageButton imgbtn_falta_t= null;
	private ImageButton imgbtn_falta_d= null;
	private ImageButton imgbtn_falta_f= null;
	private ImageButton imgbtn_falta_c= null;
	private ImageButton imgbtn_falta_b= null;
	private ImageButton imgbtn_falta_b_no= null;
	private ImageButton imgbtn_falta_servei= null;
	private ImageButton imgbtn_falta_gd= null;
	private Button btn_accion_tl = null;
	private Button btn_accion_cambio = null;
	private Button btn_accion_mate = null;
	private Button btn_accion_cerrar_partido = null;
	private Button btn_accion_def_ilegal = null;
	private Button btn_accion_3_minutos = null;
	private Button btn_accion_salto = null;
	/**
	 * Shot-result buttons wired in asignarEventosWidgetsTiroCampo; none of their listeners runs
	 * the check chain used by the action buttons.
	 */
	private Button btn_tiro_dentro = null;
	private Button btn_tiro_fuera = null;
	private Button btn_tiro_rebote = null;
	private Button btn_tiro_falta_p = null;
	private Button btn_tiro_falta_d = null;
	private Button btn_tiro_falta_u = null;
	private Button btn_tiro_tapon = null;
	private Button btn_tiro_contraataque = null;
	/**
	 * Player buttons for a recovered turnover, keyed by String. They all share a single listener,
	 * so the key plays no part in handling a click; only the clicked view is passed on to
	 * perdidaRecuperacion.
	 */
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	/**
	 * Turnover outcome buttons: no recovery, recovery by the local or the visit team, and a
	 * counter-attack toggle.
	 */
	private Button btn_perdida_sin_rec = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private Button btn_perdida_rec_contraataque = null;
	
	/**
	 * Controller queried through isConfigTemplate by the inside-shot button; the TIPOS_FALTA
	 * constants are reached through the class name rather than this instance.
	 */
	private PartidoController partidoController = null;	
	
	/**
	 * Método que asigna los eventos onClick a los botones de acciones de juego.
	 */
	private void asignarEventosWidgetsAcciones(){		
		// Standard check order for this listener and most below: filter mode, match started, jump
		// ball, controlFirmasAlineacion, then the action. Each check returns false to stop, so a
		// failing earlier check keeps the later ones from running at all.
		btn_accion_asist.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				// An exception from clickAsistencia becomes a dialog titled with the app name,
				// whose text is the localized message, then ": ", then e.getMessage(). For
				// example, a failure with message "x" shows "<asistencia text>: x", and the
				// listener returns.
				try {
					clickAsistencia(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_asistencia)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
					
			}
		});

		// Same four checks as the assistance button; its error dialog reuses the
		// perdida_sin_recuperacion message string rather than having one of its own.
		btn_accion_per.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickPerdidaPosesion(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});

		// Free-throw button: same filter-first check chain, after which clickTiroLibre receives
		// the clicked view.
		btn_accion_tl.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickTiroLibre(v);
			}
		}); 
		
		// Same check chain as the assistance button, ending in clickMate with its own localized
		// error message.
		btn_accion_mate.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickMate(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_seleccion_mate)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Timeout button: same check chain, then clickTimeout receives the clicked view.
		btn_accion_tout.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickTimeout(v);
			}
		});
		
		// Unlike the filter-first buttons, this one checks match started and jump ball first, then
		// controlPartidoEnJuego, and only then filter mode and controlFirmasAlineacion. The extra
		// controlPartidoEnJuego check is shared only with the P foul button.
		btn_accion_def_ilegal.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				//Comprobamos que no se haya producido el pitido final.
				if(!controlPartidoEnJuego()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickDefensaIlegal(v);
			}
		});
		
		// The 3-minute button runs neither controlEventoSalto nor controlFirmasAlineacion. Instead
		// it requires controlAccionEditMode between the started and filter checks, so no recorded
		// jump ball is needed for it to pass.
		btn_accion_3_minutos.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionEditMode()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				try {
					click3Minutos(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_3_minutos)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
				
			}
		});
		
		// The jump button checks only that the match started and the filter mode. It does not call
		// controlEventoSalto, the check that other buttons use to require a prior jump.
		btn_accion_salto.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}				
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				try {
					// clickSalto takes no view argument, unlike the other click methods in these
					// listeners.
					clickSalto();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_salto)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Substitution does not call controlPartidoIniciado. It runs only
		// controlPartidoNoFinalizado, filter mode and controlAccionCambioEditMode, in that order,
		// so it can pass before the match has started.
		btn_accion_cambio.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido no haya finalizado
				if (!controlPartidoNoFinalizado()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionCambioEditMode()){
					return ;
				}
				
				clickCambio();
			}
		});
		
		// Same check chain as the assistance button; clickFaltaMas receives only the view, without
		// the fixed tag strings the other foul buttons pass.
		imgbtn_falta_mas.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickFaltaMas(v);
			}
		});		
		
		// The P foul button uses the longer order shared with the illegal-defence button: started,
		// jump, controlPartidoEnJuego, filter mode, then controlFirmasAlineacion.
		imgbtn_falta_p.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				//Comprobamos que no se haya producido el pitido final.
				if(!controlPartidoEnJuego()){
					return ;
				}
				
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA P");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_p)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		// The remaining foul buttons share the filter-first chain and all call clickFalta with the
		// clicked view plus a tag. Only the tag and the localized error string differ between
		// them.
		imgbtn_falta_t.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA T");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_t)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_d.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA D");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_d)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_f.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA F");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_f)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_c.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA C");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_c)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_b.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA B");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_b)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_b_no.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					// "FALTA B NO" is a separate tag from "FALTA B", so clickFalta receives
					// distinct strings for these two buttons.
					clickFalta(v, "FALTA B NO");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_b_no)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_u.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA U");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_u)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_gd.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA GD");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_gd)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_servei.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					// The servei button sends "FALTA S", so its tag letter does not match the
					// field's suffix.
					clickFalta(v, "FALTA S");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_servei)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Closing the match checks only controlAccionEditMode, not started, jump or filter mode.
		// resetJugadaActual runs before configurarPantallaPartido(14), so the screen change always
		// follows a reset of the current play.
		btn_accion_cerrar_partido.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionEditMode()){
					return ;
				}
				//Reseteamos la jugada actual
				resetJugadaActual();
				//Configuramos la pantalla para cerrar el partido
				configurarPantallaPartido(14);
			}
		});
	}
	
	/**
	 * Método que asigna los eventos onClick a los botones de tipos de tiro en campo.
	 */
	private void asignarEventosWidgetsTiroCampo(){
		// Shot-result listeners run no gate checks of their own; they call the shot methods as
		// soon as they are pressed.
		btn_tiro_dentro.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// When template option 43 equals '1', the press only switches to screen 18 and
				// registers nothing here. Otherwise the shot is registered at once through
				// tiroDentro(false, false, "").
				if(partidoController.isConfigTemplate(43, '1')){
					//Según la plantilla, cambiamos la pantalla actual antes de registrar el tiro
					configurarPantallaPartido(18);	
				}else{
					try {
						tiroDentro(false, false, "");
					} catch (Exception e) {
						MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
								getString(R.string.msg_error_accion_usuario_tiro_dentro)+": "+e.getMessage(), "OK", null, true);
						return ;
					}
				}				
			}
		}); 
		btn_tiro_fuera.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					// The outside-shot button shares tiroDentro with the inside button. Only the
					// first flag changes to true; the other two arguments stay false and the empty
					// string.
					tiroDentro(true, false, "");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_fuera)+": "+e.getMessage(), "OK", null, true);
					return ;
				}				
			}
		});
		btn_tiro_rebote.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Configuramos la pantalla del rebote.
				configurarPantallaPartido(5);
			}
		});
		btn_tiro_tapon.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Configuramos la pantalla del tapón.
				configurarPantallaPartido(21);
			}
		});
		btn_tiro_contraataque.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// The button itself is passed so that toggleContraataque acts on the one pressed.
				// The turnover screen's own counter-attack button is wired the same way with its
				// own field.
				toggleContraataque(btn_tiro_contraataque);
			}
		});
		btn_tiro_falta_p.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// Each foul-shot button maps to one TIPOS_FALTA constant, P, D or U. tiroFalta
				// takes the enum rather than the tag strings that clickFalta receives.
				tiroFalta(PartidoController.TIPOS_FALTA.P);				
			}
		});
		btn_tiro_falta_d.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				tiroFalta(PartidoController.TIPOS_FALTA.D);
			}
		});
		btn_tiro_falta_u.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				tiroFalta(PartidoController.TIPOS_FALTA.U);
			}
		});
	}

	/**
	 * Método que asigna los eventos onClick a los botones de recuperación o no recuperación de la posesión. 
	 */
	private void asignarEventosWidgetsPerdidaRecuperacion(){
		//Controlamos el evento click de todos los jugadores
		OnClickListener clickJugador = new OnClickListener() {
			// One listener instance serves every player button; the clicked view v is the only
			// thing that distinguishes them when it is passed to perdidaRecuperacion.
			public void onClick(View v){
				try {
					perdidaRecuperacion(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_con_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		};
		// jugadoresRecuperacion must be filled before this method runs: a null map throws here,
		// and buttons put into the map afterwards get no listener. HashMap iteration order is
		// unspecified, which does not matter because every button receives the same listener.
		for (Map.Entry<String, JugadorButton> entry : jugadoresRecuperacion.entrySet()) {
		    JugadorButton fld = entry.getValue();
		    fld.setOnClickListener(clickJugador);
		}		
		
		// No recovery: perdidaSinRecuperacion takes no argument, since no player or team is
		// chosen.
		btn_perdida_sin_rec.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaSinRecuperacion();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}				
			}
		});
		
		// true selects the local team and false the visit team. Both team buttons and the
		// no-recovery button show the same perdida_sin_recuperacion error string on failure.
		btn_perdida_rec_equipo_local.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaRecuperacionEquipo(true);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				} 
			}
		});
		
		btn_perdida_rec_equipo_visit.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaRecuperacionEquipo(false);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});		
		
		// Same toggle as the shot screen's counter-attack button, applied to this screen's own
		// button so each screen keeps its own toggle target.
		btn_perdida_rec_contraataque.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				toggleContraataque(btn_perdida_rec_contraataque);
			}
		});		
	}
	
}
