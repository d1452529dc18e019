package com.bravoria.actadigital;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugada3x3Adapter;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.adapters.SpinnerPlantillasInformesAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.interfaces.CuartoPartidoChangeListener;
import com.bravoria.actadigital.interfaces.EstadoBotonesRelojChangeListener;
import com.bravoria.actadigital.interfaces.FaltasEquipoTiemposChangeListener;
import com.bravoria.actadigital.interfaces.FlechaPosesionChangeListener;
import com.bravoria.actadigital.interfaces.JugadoresPistaChangeListener;
import com.bravoria.actadigital.interfaces.ListaEventosChangeListener;
import com.bravoria.actadigital.interfaces.PuntosChangeListener;
import com.bravoria.actadigital.interfaces.RelojPartidoChangeListener;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import java.util.ArrayList;
import java.util.HashMap;

public class Partido3x3Activity extends Activity  {

    private UserModel user = null;
	private DisplayMetrics metrics = null;

	private ListView lvw_jugadas = null;
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;
	private ListView lvw_jugadas_edit = null;

	private Pista3x3ImageView img_partido_pista = null;
	private TextView txt_marcador_puntos_local = null,  txt_marcador_puntos_visitante = null;
	private TextView txt_marcador_faltas_local = null,  txt_marcador_faltas_visitante = null;
	private TextView txt_marcador_tout_local = null,  txt_marcador_tout_visitante = null;
	private TextView txt_marcador_periodo= null;
	private TextView txt_marcador_tiempo_pos_0 = null, txt_marcador_tiempo_pos_1 = null, txt_marcador_tiempo_pos_2 = null, txt_marcador_tiempo_pos_3 = null;
	private FrameLayout flyt_marcador_fade_tic = null;
	private Animation animSemifadeInOut = null;
	private ImageButton imgbtn_posesion_up = null, imgbtn_posesion_right = null, imgbtn_posesion_left = null;
	private TextView txt_posesion_equipo = null;
	private LinearLayout llyt_start_match = null, llyt_end_match = null, llyt_start_period = null, llyt_end_period = null;
	private View vw_marcador_match = null, vw_marcador_period = null;
	private Button btn_accion_cerrar_partido= null;


	private ArrayList<String> opcionesEdit = null;
	private String opcion_warning_marcar = null, opcion_warning_desmarcar = null, opcion_eliminar = null, opcion_editar = null, opcion_insertar = null;
	private ArrayList<Informe> listaInformes = null;
	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();
	private SpinnerPlantillasInformesAdapter adapterPlantillasInformes = null;

	private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit = null;
	//local
	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
    //visitante
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;

	//Firmas
	private ArrayList<Evento> lEventosJugadaEdit;
	private CaptureSignatureWidget csw_signature;
	private HashMap<String, ImageView> img_firmas_preview = null;
	private ImageView img_edit_informe_firma_preview = null;

	private PartidoController partidoController = null;
    //jugadores en pista local y visitante
	private String[] _enPistaLocal = null;
	private String[] _enPistaVisit = null;

    // si se representa el partido con el equipo local a la izquierda o no
	private boolean bLocalLeft = true;
	// si se ha establecido ya el equipo con posesion inicial
	private boolean posesionInicial = false;

	private ListJugadasPartido3x3Adapter adapterJugadas = null;
	private ListEventosJugada3x3Adapter listEventosJugadaAdapter = null;
	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private Spinner spn_informes_otros = null;


	private void asignarListenersPartidoController(){
        partidoController.setRelojPartidoChangeListener(
                new RelojPartidoChangeListener() {
                    boolean bRelojPartidoEnFuncionamiento = false;
                    @Override
                    public void valueChanged(String sSegundosFormat, String sDecimasFormat, boolean runClock) {
                        // Assumes the controller always sends at least two characters in each
                        // string, seconds then tenths split across four single-digit views; a
                        // shorter string throws StringIndexOutOfBoundsException here.
                        txt_marcador_tiempo_pos_0.setText(String.valueOf(sSegundosFormat.charAt(0)));
                        txt_marcador_tiempo_pos_1.setText(String.valueOf(sSegundosFormat.charAt(1)));
                        txt_marcador_tiempo_pos_2.setText(String.valueOf(sDecimasFormat.charAt(0)));
                        txt_marcador_tiempo_pos_3.setText(String.valueOf(sDecimasFormat.charAt(1)));

                        if(runClock){
                            // The fade animation and yellow colour start only on the transition
                            // from stopped to running, so repeated ticks with runClock true do not
                            // restart the animation every update.
                            if(!bRelojPartidoEnFuncionamiento){
                                flyt_marcador_fade_tic.setVisibility(View.VISIBLE);
                                flyt_marcador_fade_tic.startAnimation(animSemifadeInOut);
                                setColorTiempo(getResources().getColor(R.color.amarillo_tiempo));
                            }
                        }else{
                            // Stopping hides the tic overlay and clears its animation; without
                            // clearAnimation a running animation can keep drawing the view after
                            // it is hidden.
                            flyt_marcador_fade_tic.setVisibility(View.GONE);
                            flyt_marcador_fade_tic.clearAnimation();
		                    Partido3x3Activity.this.setColorTiempo(getResources().getColor(R.color.blanco));
                            txt_marcador_tiempo_pos_0.setTextColor(getResources().getColor(R.color.blanco));
                        }

                        // Remembered per listener instance so the next call can tell a fresh start
                        // from a continuing tick.
                        bRelojPartidoEnFuncionamiento = runClock;
                    }
                }
        );

        //Botones cronómetro
        partidoController.setEstadoBotonesRelojChangeListener(
                new EstadoBotonesRelojChangeListener() {
                    @Override
                    public void valueChanged(boolean bShow_start_match, boolean bShow_start_period, boolean bShow_end_period, boolean bShow_ends_match) {

                        // Every control panel is hidden once the match is closed, whatever the
                        // controller asks to show.
                        if(!partidoController.isPartidoCerrado() && bShow_start_match){
                            llyt_start_match.setVisibility(View.VISIBLE);
	                        Partido3x3Activity.this.controlFadeInicioPartido();
                        }else{
	                        llyt_start_match.setVisibility(View.GONE);
                        }

                        if(!partidoController.isPartidoCerrado() && bShow_ends_match){
                            llyt_end_match.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_end_match.setVisibility(View.GONE);
                        }

                        // Both branches hide the separator, so it stays gone in every state.
                        if(!bShow_start_match && !bShow_ends_match){
                            vw_marcador_match.setVisibility(View.GONE);
                        }else{
                            vw_marcador_match.setVisibility(View.GONE);
                        }


                        if(!partidoController.isPartidoCerrado() && bShow_start_period){
                            llyt_start_period.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_start_period.setVisibility(View.GONE);
                        }

                        if(!partidoController.isPartidoCerrado() && bShow_end_period){
                            llyt_end_period.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_end_period.setVisibility(View.GONE);
                        }

                        // Both branches hide the separator, so it stays gone in every state.
                        if(!bShow_start_period && !bShow_end_period){
                            vw_marcador_period.setVisibility(View.GONE);
                        }else{
                            vw_marcador_period.setVisibility(View.GONE);
                        }

                        // The close-match button appears only when play has ended and the match is
                        // not yet closed; INVISIBLE keeps its layout space so nearby views do not
                        // shift.
                        if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
	                        btn_accion_cerrar_partido.setVisibility(View.VISIBLE);
                        }else{
	                        btn_accion_cerrar_partido.setVisibility(View.INVISIBLE);
                        }
                    }
                }

        );
        partidoController.setFlechaPosesionChangeListener(
                new FlechaPosesionChangeListener() {
                    @Override
                    public void valueChanged(boolean bPointUp, boolean bPointLeft) {

                        // Arrow pointing up means no team holds possession yet, so the team label
                        // is cleared and posesionInicial is reset.
                        if(bPointUp){
                            imgbtn_posesion_up.setVisibility(View.VISIBLE);
	                        imgbtn_posesion_left.setVisibility(View.GONE);
	                        imgbtn_posesion_right.setVisibility(View.GONE);

                            txt_posesion_equipo.setText("");
	                        txt_posesion_equipo.setVisibility(View.INVISIBLE);
                            posesionInicial = false;

	                        Partido3x3Activity.this.controlFadePosesion();
                        }else{
                            if(bPointLeft){
                                imgbtn_posesion_up.setVisibility(View.GONE);
                                // bPointLeft refers to the local team; the arrow actually drawn
                                // depends on which side the local team is shown, so with the local
                                // team on the right the right arrow is used.
                                if(bLocalLeft){
	                                imgbtn_posesion_left.setVisibility(View.VISIBLE);
	                                imgbtn_posesion_right.setVisibility(View.GONE);
                                }else{
		                            imgbtn_posesion_left.setVisibility(View.GONE);
	                                imgbtn_posesion_right.setVisibility(View.VISIBLE);
                                }
                                // Short names are cut to 6 characters to fit the possession label.
                                txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName(), 6));
	                            txt_posesion_equipo.setVisibility(View.VISIBLE);
                            }else{
	                            imgbtn_posesion_up.setVisibility(View.GONE);
                                if(bLocalLeft){
                                    imgbtn_posesion_left.setVisibility(View.GONE);
                                    imgbtn_posesion_right.setVisibility(View.VISIBLE);
                                }else{
                                    imgbtn_posesion_left.setVisibility(View.VISIBLE);
                                    imgbtn_posesion_right.setVisibility(View.GONE);
                                }
	                            txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName(), 6));
	                            txt_posesion_equipo.setVisibility(View.VISIBLE);
                            }

                            // Set only after a team has been given possession.
                            posesionInicial = true;
	                        Partido3x3Activity.this.controlFadePosesion();
	                    }
                    }
                }

        );
        partidoController.setPeriodoChangeListener(
                new CuartoPartidoChangeListener() {

                    @Override
                    public void valueChanged(int iCurrentPeriodo) {
                        txt_marcador_periodo.setText(String.valueOf(iCurrentPeriodo));
                    }

                }
        );

        partidoController.setJugadoresPistaChangeListener(
                new JugadoresPistaChangeListener() {

                    @Override
                    public void valueChanged(String[] enPistaLocal,
                                             String[] enPistaVisit) {
                        // Kept in fields so the fouls listener can refresh the player buttons
                        // later with the same on-court lists.
                        _enPistaLocal = enPistaLocal;
                        _enPistaVisit = enPistaVisit;

	                    actualizarBotonesJugadores();
                    }
                }
        );

		partidoController.setPuntosChangeListener(
                new PuntosChangeListener() {
                    @Override
                    public void valueChanged(int ptsLocal, int ptsVisit) {
                        // Two digits below 100 and three from 100 up, e.g. 7 shows "07" and 105
                        // shows "105"; the two conditions are written inverted but give the same
                        // result.
                        String sFormat = ptsLocal < 100?"%02d":"%03d";
                        txt_marcador_puntos_local.setText(String.format(sFormat, ptsLocal));
                        sFormat = ptsVisit >= 100?"%03d":"%02d";
                        txt_marcador_puntos_visitante.setText(String.format(sFormat, ptsVisit));

                    }
                }
        );


		partidoController.setFaltasEquipoTiemposChangeListener(
                new FaltasEquipoTiemposChangeListener() {
                    @Override
                    public void valueChanged(int faltasLocal, int faltasVisit, int tiemposLocal, int tiemposVisit) {
					    // The displayed foul count is capped at the double-bonus threshold, so
					    // with a threshold of 9, a count of 11 still shows "09"; the colour below
					    // carries the bonus state.
					    txt_marcador_faltas_local.setText(String.format("%02d", Math.min(faltasLocal, partidoController.getNumFouls_bonus_dbl())));
                        txt_marcador_faltas_visitante.setText(String.format("%02d", Math.min(faltasVisit, partidoController.getNumFouls_bonus_dbl())));


	                    // Checked from the higher threshold down so a team past double bonus gets
	                    // only the double-bonus colour; this relies on getNumFouls_bonus_dbl being
	                    // at least getNumFouls_bonus.
	                    if (faltasLocal >= partidoController.getNumFouls_bonus_dbl()) {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_dbl_3x3));
	                    } else if (faltasLocal >= partidoController.getNumFouls_bonus()) {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_3x3));
	                    } else {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	                    }

	                    if (faltasVisit >= partidoController.getNumFouls_bonus_dbl()) {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_dbl_3x3));
	                    } else if (faltasVisit >= partidoController.getNumFouls_bonus()) {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_3x3));
	                    } else {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	                    }

	                    txt_marcador_tout_local.setText(String.valueOf(tiemposLocal));
	                    txt_marcador_tout_visitante.setText(String.valueOf(tiemposVisit));

					    // mostrar/ocultar botones actualizan jugadores actualizarBotonesJugadores() y actualizarJugadoresJugadasEdit()
	                    if(_enPistaLocal != null) {
		                    actualizarBotonesJugadores();
		                    actualizarJugadoresJugadasEdit();
	                    }
                    }
                }
        );


		partidoController.setListaEventosChangeListener(
                new ListaEventosChangeListener() {
				@Override
				public void valueChanged(boolean bReloadListEventos) {
					// When the list does not need reloading, only the selection is dropped and the
					// list scrolls back to the top, where the newest play is expected.
					if(!bReloadListEventos) {
						adapterJugadas.clearSelection();
						lvw_jugadas.smoothScrollToPositionFromTop(0, 0, 0);
					}
				}
			}
		);
	}


	/**
	 * Order matters: player buttons are initialised before actualizarJugadoresJugadasEdit uses
	 * them, and initFirmas must follow initInformes and the widget setup because it draws into the
	 * preview views.
	 */
	private void cargarDatosWidgets() throws Exception{

		img_partido_pista.setModoFormacion(PartidoController.isModoFormacion(user), getString(R.string.txt_pista_modo_formacion));

		cargarNombresEquipos();

		initJugadoresButton(jugadoresLocal);
		initJugadoresButton(jugadoresVisit);
		initJugadoresButton(jugadoresJugadasEdit);

		actualizarJugadoresJugadasEdit();

		cargarColoresEquipos();

		cargarArbitros();

		initJugadas();

		initJugadasEdit();

		initInformes();

		initFirmas();

	}


	private void initJugadas(){
		adapterJugadas = partidoController.getEventosPartido3x3Adapter();
		if(adapterJugadas != null)
			lvw_jugadas.setAdapter(adapterJugadas);

		// Starts empty; the options are filled later depending on the selected play, and the label
		// strings are loaded once here.
		opcionesEdit = new ArrayList<String>();
		opcion_warning_marcar = getString(R.string.jugadas_marcar_warning);
		opcion_warning_desmarcar = getString(R.string.jugadas_desmarcar_warning);
		opcion_eliminar = getString(R.string.jugadas_eliminar_jugada);
		opcion_editar = getString(R.string.jugadas_editar_jugada);
		opcion_insertar = getString(R.string.jugadas_insertar_jugada);

		jugadasEditAdapter = new CustomSpinnerAdapter(Partido3x3Activity.this, android.R.layout.simple_spinner_item, opcionesEdit);
		jugadasEditAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		jugadasEditAdapter.setTextSize(26);
		spn_jugadasEdit.setAdapter(jugadasEditAdapter);
	}

	private void initJugadasEdit() {
		lEventosJugadaEdit = new ArrayList<Evento>();
		// Team ids and short names are trimmed before being passed so later comparisons and labels
		// do not carry padding; any null team or name throws here.
		listEventosJugadaAdapter = new ListEventosJugada3x3Adapter(this, lEventosJugadaEdit,
                partidoController.getEquipoLocal().getId().trim(), partidoController.getEquipoVisit().getId().trim(),
                SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6),
                SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6),
                partidoController );

		lvw_jugadas_edit.setAdapter(listEventosJugadaAdapter);
	}

	private void initInformes(){
		listaInformes = partidoController.getListaInformes();

		View.OnClickListener btnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks are ignored while the list is disabled, so no report action runs while
				// another editing state holds the list.
				if(lvw_informes.isEnabled())
					verInforme(view);
			}
		};

		View.OnClickListener btnDeleteOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(lvw_informes.isEnabled()){
					borrarInforme(view);
				}
			}
		};
        View.OnClickListener btnUpdateOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
	            // Reports can be edited only while the match is open, and not from the list while
	            // it is disabled.
	            if(!partidoController.isPartidoCerrado() && lvw_informes.isEnabled()){
		            editarInforme(view);
	            }
            }
        };

		adapterInformes = new ListInformesAdapter(this, listaInformes,
				partidoController.getEquipoLocal().getShortName().trim(), partidoController.getEquipoVisit().getShortName().trim(),
                btnUpdateOnClickListener, btnOnClickListener, btnDeleteOnClickListener, partidoController.isPartidoCerrado());
		lvw_informes.setAdapter(adapterInformes);

		img_edit_informe_firma_preview.setImageDrawable
				(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.firma)));

		adapterPlantillasInformes = new SpinnerPlantillasInformesAdapter(this, android.R.layout.simple_spinner_item, listaPlantillasInformes);
		adapterPlantillasInformes.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		adapterPlantillasInformes.setTextSize(22, 22);
		spn_informes_otros.setAdapter(adapterPlantillasInformes);
	}

	private void initFirmas() throws Exception {

		// Every preview starts with the placeholder image; initFirma later replaces only those
		// with a stored signature.
		for (HashMap.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setImageDrawable
					(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.firma)));
		}

		initFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514);
		initFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
		initFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
		initFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
		initFirma(Firma.TIPO_FIRMA.COMISARIO_516);
		initFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
		initFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
		initFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
		initFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
		initFirma(Firma.TIPO_FIRMA.CALLER_529);
	}

	/**
	 * Draws a stored signature into its preview; tipos with no Firma, or with an empty serialized
	 * signature, keep the placeholder.
	 */
	private void initFirma(Firma.TIPO_FIRMA tipo_firma) throws Exception {
		Firma firma = partidoController.getFirma(tipo_firma);
		if(firma != null){
			// Previews are looked up by the enum's toString, so the map keys must match those
			// names, or img is null and the calls below fail.
			ImageView img = img_firmas_preview.get(tipo_firma.toString());
			if(firma.getSerializedFirma().length() > 0){
				// The old bitmap is released before replacing it, so each reload does not keep an
				// extra bitmap in memory.
				ImageUtils.RecycleImageView(img);
				// One shared capture widget renders every signature, so loading and bitmap export
				// must happen in sequence for each type.
				csw_signature.loadSignature(firma.getSerializedFirma());
				// Rendered at 1024x420 dp scaled to pixels, e.g. density 2.0 gives a 2048x840
				// bitmap.
				img.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize((int)(1024*metrics.density), (int)(420*metrics.density))));
			}
		}
	}

}
