/*
 * Drives the match-recording screen: it decides which overlay panel is on top of the court,
 * scoreboard and player bar, and whether that main view can be used. configurarPantallaPartido is
 * the single entry point for changing screens. It hides the panels that don't belong, dims or
 * enables the main view, prepares the target panel and records the chosen value in estadoPantalla.
 * keyBackEvent reads that value, the visible overlays and the current play selection to decide
 * what the back key closes or cancels. The activar/desactivar helpers toggle the enabled state of
 * the fixed set of widget fields, so those fields must already hold their views.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import com.bravoria.actadigital.widgets.JugadorButton;
import com.bravoria.actadigital.widgets.PistaImageView;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity
{
	/**
	 * Static, so it outlives this activity instance. The only assignment here is the reset to true
	 * in closeActivity, which makes the next launch see it as true again.
	 */
	private static boolean bFirstExecution = true;
	private FrameLayout flyt_contenedor_firma = null;
	private FrameLayout flyt_contenedor_firma_half = null;
	private TransparentWorkingDialog workingDialog = null;
	/**
	 * Holds the last plantilla passed to configurarPantallaPartido and starts at 0. Both
	 * keyBackEvent and the plantilla 0 branch decide their behaviour from it.
	 */
	private int estadoPantalla = 0;

	private FrameLayout flyt_marcador = null;
	private FrameLayout flyt_jugadores = null;
	private FrameLayout flyt_edit_informe = null;
	private FrameLayout flyt_alineacion_periodo = null;
	private FrameLayout flyt_alineacion_resumen = null;
	private FrameLayout flyt_tiro_campo = null;
	private FrameLayout flyt_tiro_libre = null;
	private FrameLayout flyt_perdida_recuperacion = null;
	private FrameLayout flyt_tout = null;
	private FrameLayout flyt_cambio = null;
	private FrameLayout flyt_rebote = null;
	private FrameLayout flyt_falta_menu = null;
	private FrameLayout flyt_falta_p = null;
	private FrameLayout flyt_edit_time = null;
	private FrameLayout flyt_edit_time_cambio = null;
	private FrameLayout flyt_perdida = null;
	private FrameLayout flyt_defensa_ilegal = null;
	private FrameLayout flyt_asistencia = null;
	private FrameLayout flyt_tapon = null;
	private FrameLayout flyt_salto = null;
	private PistaImageView img_partido_pista = null;
	private LinearLayout llyt_barra_estadisticas = null;
	private LinearLayout llyt_marcador_tiempo = null;
	private ImageButton imgbtn_start_match = null;
	private ImageButton imgbtn_end_match = null;
	private ImageButton imgbtn_start_period = null;
	private ImageButton imgbtn_end_period = null;
	private ImageButton imgbtn_seg_cero = null;
	private ImageButton imgbtn_posesion_up = null;
	private ImageButton imgbtn_posesion_right = null;
	private ImageButton imgbtn_posesion_left = null;
	private RelativeLayout rlyt_marcador_touts = null;
	private Button btn_accion_asist = null;
	private Button btn_accion_per = null;
	private Button btn_accion_tout = null;
	private ImageButton imgbtn_falta_p = null;
	private ImageButton imgbtn_falta_mas = null;
	private Button btn_accion_tl = null;
	private Button btn_accion_cambio = null;
	private Button btn_accion_mate = null;
	private Button btn_accion_cerrar_partido = null;
	private Button btn_accion_def_ilegal = null;
	private Button btn_accion_3_minutos = null;
	private Button btn_accion_salto = null;
	private LinearLayout llyt_barra_jugadores = null;
	/**
	 * Iterated by activarWidgetsJugadores and desactivarWidgetsJugadores, so it must be non-null
	 * before the main view is enabled or disabled.
	 */
	private HashMap<String, JugadorButton> jugadores = null;
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;
	private ImageButton ibtn_fitxa_equip_local = null;
	private ImageButton ibtn_fitxa_equip_visitante = null;
	private FrameLayout flyt_warning_descalificacion = null;
	private PartidoController partidoController = null;
	/**
	 * Only read in keyBackEvent. Together with estadoPantalla 11, it lets back end insert mode
	 * even while a player or action is still selected.
	 */
	private boolean bReplaceAfterInsert = false;
	/**
	 * When true, back closes the informe panel straight away and shows no confirmation dialog.
	 */
	private boolean bReadOnlyEditInforme = false;

	private FichaHtmlWidget fichaHtmlWidget = null;

	/**
	 * These three fields together describe the play being entered. keyBackEvent treats all three
	 * being null as having nothing in progress.
	 */
	private String jugadorJActual = null;
	private String accionJActual = null;
	private String entrenadorJActual = null;


	/**
	 * Panels are matched by view id, not by reference, so each action panel needs a distinct id.
	 * Every one of the fourteen panels whose id differs from ctrl is set to GONE, then ctrl is
	 * shown. For example, passing flyt_rebote hides the other thirteen and leaves only flyt_rebote
	 * visible.
	 */
	private void mostrarPanelAccion(View ctrl)
	{
		if(ctrl.getId()!=flyt_tiro_campo.getId())
			flyt_tiro_campo.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tiro_libre.getId())
			flyt_tiro_libre.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_perdida_recuperacion.getId())
			flyt_perdida_recuperacion.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_perdida.getId())
			flyt_perdida.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tout.getId())
			flyt_tout.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_cambio.getId())
			flyt_cambio.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_rebote.getId())
			flyt_rebote.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_falta_menu.getId())
			flyt_falta_menu.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_falta_p.getId())
			flyt_falta_p.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_edit_time.getId())
			flyt_edit_time.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_defensa_ilegal.getId())
			flyt_defensa_ilegal.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_asistencia.getId())
			flyt_asistencia.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tapon.getId())
			flyt_tapon.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_salto.getId())
			flyt_salto.setVisibility(View.GONE);

		// Runs after the loop of checks, so ctrl ends up VISIBLE even if it was hidden before. A
		// view outside the fourteen would be shown with all fourteen hidden.
		ctrl.setVisibility(View.VISIBLE);
	}
	/**
	 * Covers the same fourteen panels as mostrarPanelAccion, through esconderPanelAccion. A new
	 * action panel has to be added to both lists, or it will stay on screen.
	 */
	private void esconderPanelesAccion()
	{
		esconderPanelAccion(flyt_tiro_campo);
		esconderPanelAccion(flyt_tiro_libre);
		esconderPanelAccion(flyt_perdida_recuperacion);
		esconderPanelAccion(flyt_perdida);
		esconderPanelAccion(flyt_tout);
		esconderPanelAccion(flyt_cambio);
		esconderPanelAccion(flyt_rebote);
		esconderPanelAccion(flyt_falta_menu);
		esconderPanelAccion(flyt_falta_p);
		esconderPanelAccion(flyt_edit_time);
		esconderPanelAccion(flyt_defensa_ilegal);
		esconderPanelAccion(flyt_asistencia);
		esconderPanelAccion(flyt_tapon);
		esconderPanelAccion(flyt_salto);
	}

	// plantilla: 0 partido, 1 seleccion de jugadores, 2 estadisticas, 3 edicion de jugadas,
	// 4..13, 17, 18, 20, 21 paneles de accion, 14 informes, 15 detalle de tiempos muertos, 16 filtro de jugadas
	private void configurarPantallaPartido(int plantilla)
	{
        // Each branch hides the non-action panels that shouldn't overlap, disables the main view,
        // runs the panel's init or reset, and only then shows it. No branch matches a value
        // outside the listed ones, so the screen stays unchanged, but the value is still stored in
        // estadoPantalla.
        if(0==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            // Coming from plantilla 1, desactivarVistaPrincipal(false) never disabled the player
            // widgets. Passing false here skips re-enabling them; every other origin re-enables
            // them.
            if(1==estadoPantalla)
                activarVistaPrincipal(false);
            else
                activarVistaPrincipal(true);
        }
        else if(2==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            // A dialog left from an earlier statistics request is reused rather than shown a
            // second time.
            if( null==workingDialog )
                workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null,null);

            // The Handler binds to this thread's looper, so LoadEstadisticasTask starts 50 ms
            // later on the same thread. That happens after this call has returned and the dialog
            // request has been queued.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new LoadEstadisticasTask().execute();
                }
            }, 50);
        }
        else if(1==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            // Passing false picks fondoDisabledConJugadores and leaves the player widgets enabled,
            // because this screen is where players are picked.
            desactivarVistaPrincipal(false);

            mostrarPanelJugadores();
        }
        else if(3==plantilla)
        {
            // Unlike the statistics and action branches, this branch does not hide the informes or
            // filtro panels, so either keeps its visibility while the jugadas editor opens.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelToutDetalle();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true); //Aqui lo dejo en true para que quede oscurecido xfavor

            initPanelJugadasEdit();

            mostrarPanelJugadasEdit();

        }
        else if(14==plantilla)
        {
            // The jugadas edit and filtro panels are not hidden here, so they keep whatever
            // visibility they had under the informes panel.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelToutDetalle();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelInformes();

            mostrarPanelInformes();
        }
        else if(16==plantilla)
        {
            // The jugadas edit panel is left as it was. The filtro can therefore open from the
            // editor without closing it.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelFiltroJugadas();

            mostrarPanelFiltroJugadas();
        }
        else if(15==plantilla)
        {
            // Neither the jugadas edit panel nor the informes panel is hidden, so the tiempos
            // muertos detail opens on top of whichever one is visible.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelToutDetalle();

            mostrarPanelToutDetalle();
        }
        else if(4==plantilla)
        {
            // The action branches don't call esconderPanelesAccion, because mostrarPanelAccion
            // hides the other action panels itself.
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelTiroCampo();

            mostrarPanelAccion(flyt_tiro_campo);
        }
        else if(5==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            // No init call, so the rebote panel shows with the state it was last left in.
            mostrarPanelAccion(flyt_rebote);
        }
        else if(6==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            // The tiro libre panel is reset rather than initialised, so a new free throw starts
            // from the reset state.
            resetPanelTiroLibre();

            mostrarPanelAccion(flyt_tiro_libre);
        }
        else if(7==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelFaltaP();

            mostrarPanelAccion(flyt_falta_p);
        }
        else if(12==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            esconderPanelToutDetalle();
            desactivarVistaPrincipal(true);

            initPanelFaltaMenu();

            mostrarPanelAccion(flyt_falta_menu);
        }
        else if(8==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            // Like rebote, the perdida panel is shown without any init or reset.
            mostrarPanelAccion(flyt_perdida);
        }
        else if(9==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelRecuperacion();

            mostrarPanelAccion(flyt_perdida_recuperacion);
        }
        else if(10==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelTout();

            mostrarPanelAccion(flyt_tout);
        }
        else if(11==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelCambio();

            mostrarPanelAccion(flyt_cambio);
        }
        else if(13==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelEditTime();

            mostrarPanelAccion(flyt_edit_time);
        }
        else if(17==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelDefensaIlegal();

            mostrarPanelAccion(flyt_defensa_ilegal);
        }
        else if(20==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelSalto();

            mostrarPanelAccion(flyt_salto);
        }
        else if(18==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelAsistencia();

            mostrarPanelAccion(flyt_asistencia);
        }
        else if(21==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelTapon();

            mostrarPanelAccion(flyt_tapon);
        }

		// Stored after whichever branch ran, even for an unmatched value. keyBackEvent compares it
		// with 0 and 11.
		estadoPantalla = plantilla;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on. Every key, back included, returns false, and
		// super.onKeyDown is never called.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) { //Back key pressed
			keyBackEvent();
		}
		return false;
	}

	/**
	 * Closes one thing per press, checking in a fixed priority: signature panels, then line-up
	 * panels, then the cambio time editor, then the HTML ficha, then the informe. Only when none
	 * of these is open does it fall through to the play and screen-state logic, so the order of
	 * these checks decides what back dismisses first.
	 */
	private void keyBackEvent()
	{
		if( flyt_contenedor_firma.getVisibility()==View.VISIBLE )
		{
			cmdEsconderPanelFirma();
		}
		else if( flyt_contenedor_firma_half.getVisibility()==View.VISIBLE)
		{
			cmdEsconderPanelFirmaHalf();
		}
		else if( flyt_alineacion_periodo.getVisibility()==View.VISIBLE)
		{
			esconderPanelAlineacionesPeriodo();
		}
		else if( flyt_alineacion_resumen.getVisibility()==View.VISIBLE)
		{
			esconderPanelAlineacionesResumen();
		}
		else if( flyt_edit_time_cambio.getVisibility()==View.VISIBLE)
		{
			esconderPanelEditTimeCambio();
		}
		else if(null!=fichaHtmlWidget && fichaHtmlWidget.isOpen())
		{
			fichaHtmlWidget.close();
		}
		else if( flyt_edit_informe.getVisibility()==View.VISIBLE)
		{
			// For an editable informe, cancelarInforme runs only from the listener passed after
			// the null listener, when the user confirms the dialog.
			if(!bReadOnlyEditInforme)//Si estoy en ReadOnly no mostrar dialogo de confirmacion
			{
				MessageDialog.ShowDialogYesNo(PartidoActivity.this,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_cancelar_informe),
                        getString(R.string.NO),
                        getString(R.string.SI),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                PartidoActivity.this.cancelarInforme(null);
                            }
                        }
				,true);
			}
			else
				cancelarInforme(null);
		}
		else if( flyt_warning_descalificacion.getVisibility()==View.VISIBLE)
		{
			//No hacer nada
		}
		else
		{

			// The exit prompt appears only when the main screen is idle: state 0, no player,
			// action or coach selected, and no edit mode. The 50 ms post shows the dialog after
			// the current key handling returns.
			if(0==estadoPantalla && null==accionJActual && null==jugadorJActual && null==entrenadorJActual && !isEditMode())
			{
				new Handler().postDelayed(new Runnable() {
					public void run() {
						MessageDialog.ShowDialogYesNo(PartidoActivity.this,
                                getString(R.string.app_name),
                                getString(R.string.msg_partido_salir),
                                getString(R.string.NO),
                                getString(R.string.SI),
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        guardarEstadoYSalir();
                                    }
                                }
						,true);

					}
				}, 50);
			}
			else
			{
				// Back here aborts the current step. In insert mode, insertion ends only when
				// nothing is selected, or in the cambio panel (state 11) with bReplaceAfterInsert
				// set; otherwise insert mode stays on and only the selection is cleared. Update
				// mode is always ended.
				if(isEditMode())
				{
					if(isInsertMode())
					{
						if( (null==accionJActual && null==jugadorJActual && null==entrenadorJActual) ||
                                (11==estadoPantalla && bReplaceAfterInsert))
						{
							// The flag is cleared before endEditMode, so it is already off even if
							// endEditMode throws and the error dialog is shown.
							setInsertMode(false, false);
							try
							{
								partidoController.endEditMode(null);
							}
							catch(Exception e)
							{
								MessageDialog.ShowDialog(PartidoActivity.this,
                                        getString(R.string.app_name),
                                        getString(R.string.msg_error_accion_usuario_cancelar_insert)+": "+e.getMessage(),
                                        "OK",null,true);
							}
						}
					}
					if(isUpdateMode())
					{
						// As with insert, the flag drops first. A failure in endEditMode is only
						// reported, and the reset below still runs.
						setUpdateMode(false);
						try
						{
							partidoController.endEditMode(null);
						}
						catch(Exception e)
						{
							MessageDialog.ShowDialog(PartidoActivity.this,
                                    getString(R.string.app_name),
                                    getString(R.string.msg_error_accion_usuario_cancelar_edit)+": "+e.getMessage(),
                                    "OK",null,true);
						}
					}
				}
				// Whatever the edit-mode outcome, the selection is cleared and the screen returns
				// to plantilla 0, which may re-enable the whole main view.
				resetJugadaActual();
				configurarPantallaPartido(0);
			}
		}
	}

	/**
	 * closeActivity runs after the try block whether saveEstadoPartido succeeds or not. A save
	 * error produces a message but does not keep the activity open.
	 */
	private void guardarEstadoYSalir()
	{
		try
		{
			partidoController.saveEstadoPartido();
		}
		catch(Exception e)
		{
			MessageDialog.ShowDialog(PartidoActivity.this,
					getString(R.string.app_name),
					getString(R.string.msg_error_guardando_estado_partido)+": "+e.getMessage(),
					"OK",null,true);
		}

		closeActivity();
	}

	/**
	 * Stays null until filled elsewhere. closeActivity skips recycling while it is null.
	 */
	private HashMap<String,ImageView> img_firmas_preview = null;
	private void closeActivity()
	{
		//Liberar todos los bitmaps generados para las firmas
		if( null!=img_firmas_preview)
		{
			// Every preview ImageView is passed to ImageUtils.RecycleImageView before the activity
			// finishes.
			for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			{
				ImageUtils.RecycleImageView( entry.getValue() );
			}
		}

		// The caller receives RESULT_OK with the match id under the key "idPartido", on every path
		// through closeActivity.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("idPartido",partidoController.getIdPartido());
		setResult(Activity.RESULT_OK, returnIntent);
		bFirstExecution = true;
		finish();
	}


	/**
	 * Always re-enables the background, scoreboard, court, actions, plays and undo. Player buttons
	 * are only re-enabled when bEnableJugadores is true, which mirrors desactivarVistaPrincipal
	 * leaving them enabled when bOscurecer was false.
	 */
	private void activarVistaPrincipal(boolean bEnableJugadores)
	{
		fondoEnabled();
		fondoEnabledConJugadores();

		activarWidgetsMarcador();
		activarWidgetsPista();
		if(bEnableJugadores)
		{
			activarWidgetsJugadores();
		}
		activarWidgetsAcciones();
		activarWidgetsJugadas();
		activarWidgetsUndo();
	}
	/**
	 * bOscurecer picks the background and whether players are disabled. With false, as in
	 * plantilla 1, fondoDisabledConJugadores is used and the player bar stays usable while
	 * everything else is disabled.
	 */
	private void desactivarVistaPrincipal(boolean bOscurecer)
	{
		if(bOscurecer)
			fondoDisabled();
		else
			fondoDisabledConJugadores();

		desactivarWidgetsMarcador();
		desactivarWidgetsPista();
		if(bOscurecer)
		{
			desactivarWidgetsJugadores();
		}
		desactivarWidgetsAcciones();
		desactivarWidgetsJugadas();
		desactivarWidgetsUndo();
	}
	/**
	 * The widgets here must match desactivarWidgetsMarcador exactly, or a control would stay
	 * disabled, or stay enabled, after switching screens.
	 */
	private void activarWidgetsMarcador()
	{
		flyt_marcador.setEnabled(true);
		llyt_barra_estadisticas.setEnabled(true);
		llyt_marcador_tiempo.setEnabled(true);
		imgbtn_start_match.setEnabled(true);
		imgbtn_end_match.setEnabled(true);
		imgbtn_start_period.setEnabled(true);
		imgbtn_end_period.setEnabled(true);
		imgbtn_seg_cero.setEnabled(true);
		imgbtn_posesion_up.setEnabled(true);
		imgbtn_posesion_right.setEnabled(true);
		imgbtn_posesion_left.setEnabled(true);
		rlyt_marcador_touts.setEnabled(true);
	}
	private void desactivarWidgetsMarcador()
	{
		flyt_marcador.setEnabled(false);
		llyt_barra_estadisticas.setEnabled(false);
		llyt_marcador_tiempo.setEnabled(false);
		imgbtn_start_match.setEnabled(false);
		imgbtn_end_match.setEnabled(false);
		imgbtn_start_period.setEnabled(false);
		imgbtn_end_period.setEnabled(false);
		imgbtn_seg_cero.setEnabled(false);
		imgbtn_posesion_up.setEnabled(false);
		imgbtn_posesion_right.setEnabled(false);
		imgbtn_posesion_left.setEnabled(false);
		rlyt_marcador_touts.setEnabled(false);
	}
	/**
	 * Enables every JugadorButton in the map plus the coach and team-sheet buttons. An empty map
	 * still enables the fixed buttons; a null map throws.
	 */
	private void activarWidgetsJugadores()
	{
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setEnabled(true);
		}
		flyt_jugadores.setEnabled(true);
		llyt_barra_jugadores.setEnabled(true);
		jbtn_entrenador_local.setEnabled(true);
		jbtn_entrenador_visitante.setEnabled(true);
		ibtn_fitxa_equip_local.setEnabled(true);
		ibtn_fitxa_equip_visitante.setEnabled(true);
	}
	/**
	 * The mirror of activarWidgetsJugadores; it is only reached when desactivarVistaPrincipal is
	 * called with bOscurecer true.
	 */
	private void desactivarWidgetsJugadores()
	{
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setEnabled(false);
		}
		flyt_jugadores.setEnabled(false);
		llyt_barra_jugadores.setEnabled(false);
		jbtn_entrenador_local.setEnabled(false);
		jbtn_entrenador_visitante.setEnabled(false);
		ibtn_fitxa_equip_local.setEnabled(false);
		ibtn_fitxa_equip_visitante.setEnabled(false);
	}
	private void activarWidgetsPista()
	{
		img_partido_pista.setEnabled(true);
	}
	private void desactivarWidgetsPista()
	{
		img_partido_pista.setEnabled(false);
	}
	/**
	 * Enables the twelve action buttons in one pass, with no check against the match or edit-mode
	 * state.
	 */
	private void activarWidgetsAcciones()
	{
		btn_accion_asist.setEnabled(true);
		btn_accion_per.setEnabled(true);
		btn_accion_tout.setEnabled(true);
		imgbtn_falta_p.setEnabled(true);
		btn_accion_tl.setEnabled(true);
		btn_accion_cambio.setEnabled(true);
		btn_accion_mate.setEnabled(true);
		imgbtn_falta_mas.setEnabled(true);
		btn_accion_cerrar_partido.setEnabled(true);
		btn_accion_def_ilegal.setEnabled(true);
		btn_accion_3_minutos.setEnabled(true);
		btn_accion_salto.setEnabled(true);
	}
}
