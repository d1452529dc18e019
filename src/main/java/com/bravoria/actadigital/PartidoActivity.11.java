/*
 * Wires the touch and click handlers of a match screen and keeps its fade animations in step with
 * the match state reported by `PartidoController`. Taps on the court image and on the player and
 * coach buttons are acted on only after four checks pass in turn. Swipes on the player bar switch
 * the screen layout. Each signature panel is opened by loading a signature into a capture widget.
 * `lanzarPanelFirma` first builds a working `Firma` copied from the stored one. It also records
 * the signature type and close behaviour in fields that later panel code reads.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListFiltroCategoriasAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import com.bravoria.actadigital.widgets.JugadorButton;
import com.bravoria.actadigital.widgets.PistaImageView;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

    //views
	private FrameLayout flyt_jugadores = null;
	/**
	 * Court image; besides receiving taps, it hit-tests and draws the change-of-side button, and
	 * it swaps the team names.
	 */
	private PistaImageView  img_partido_pista = null;
	
	/**
	 * One `Animation` instance is started on the possession button, the start button and the
	 * edit-mode frame, so these views share its timing.
	 */
	private Animation animFadeInOut = null; 
	
	private ImageButton  imgbtn_start_match = null;
	
	private ImageButton  imgbtn_posesion_up = null;
	
	private LinearLayout llyt_barra_jugadores = null;
	
	/**
	 * Player buttons keyed by a `String`; every value gets the same touch listener, so map order
	 * has no effect.
	 */
	private HashMap<String,JugadorButton> jugadores = null;
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;
	
	private ImageButton ibtn_fitxa_equip_local = null;
	private ImageButton ibtn_fitxa_equip_visitante = null;
	
	private Button btn_alineacion_periodo_ok = null;
	private ImageView img_alineacion_periodo_firma_preview = null;
	
	private Button btn_alineacion_resumen_ok = null;
	
	private FrameLayout flyt_frameEditMode = null;
	
	private ImageButton imgbtn_estad_cerrar = null;
	
	private ImageView imgbtn_tout_detalle_cerrar = null;
	
	private ListFiltroCategoriasAdapter filtroCategoriasAdapter = null;
	private Button btn_filtro_categorias_ok = null;
	private Button btn_panel_filtrar_jugadas_reset = null;
	
	private TextView  txt_titulo_firma = null;
	private TextView  txt_titulo_firma_half = null;
	
    //controllers
    private PartidoController partidoController = null;
    
	//Variables de instancia COMUNES

	private boolean bLocalLeft = true; //for left - right dashboard alternate positions
	/**
	 * While false, and the template check passes, the possession button keeps fading once the
	 * match has started.
	 */
	private boolean posesionInicial = false; //controls the possession button animation 
	
	/**
	 * Set from `lanzarPanelFirma`'s argument; the period-lineup preview always resets it to false.
	 */
	private boolean _bFirmarYCerrar = false;
	
	/**
	 * Working copy edited by the signature panel, rebuilt on every `lanzarPanelFirma` call so the
	 * controller's stored `Firma` object is not the one being edited.
	 */
	private Firma firmaEdit = null;
	/**
	 * Holds either a `Firma.TIPO_FIRMA` constant name or the tag of the tapped preview view.
	 */
	private String tipoFirmaSignatureSource = null;
	
	/**
	 * Chooses which team's working lineup signature the preview loads: true means local, false
	 * means visitor.
	 */
	private boolean bLocalAlineacionesPerido = false;
    private Firma firmaAlineacionLocalWrk = null;
    private Firma firmaAlineacionVisitWrk = null;
    
    private FichaHtmlWidget fichaHtmlWidget = null;
    private CaptureSignatureWidget csw_signature = null;
    private CaptureSignatureWidget csw_signature_half = null; 
	
	/**
	 * Does nothing unless the template check passes, so with that option off, any running
	 * animation is left as it is.
	 */
	private void controlFadePosesion(){
		if(partidoController.isConfigTemplate(36, '1')){
			
			// Fades only when all three hold; for example, a match that is not closed, has
			// `posesionInicial` false and a situation other than `PENDIENTE_INICIAR` fades, while
			// any other combination clears.
			if(!partidoController.isPartidoCerrado() && !this.posesionInicial && !Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())){
				this.imgbtn_posesion_up.startAnimation(this.animFadeInOut);
			}
			else {
				this.imgbtn_posesion_up.clearAnimation();
			}
		}
	}

	private void controlFadeInicioPartido(){
		
		// The opposite condition on `PENDIENTE_INICIAR` to the possession fade, so for an open
		// match at most one of the two buttons fades.
		if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())){
			this.imgbtn_start_match.startAnimation(this.animFadeInOut);
		}
		else {
			this.imgbtn_start_match.clearAnimation();
		}
	}
	
	private void controlFadeEditMode() {
		if (this.isEditMode()){
			// Made visible before the animation starts, and set to `GONE` only after clearing, so
			// a hidden frame never keeps animating.
			this.flyt_frameEditMode.setVisibility(View.VISIBLE);
			this.flyt_frameEditMode.startAnimation(this.animFadeInOut);
		}
		else {
			this.flyt_frameEditMode.clearAnimation();
			this.flyt_frameEditMode.setVisibility(View.GONE);
		}
	}
	
	private void asignarEventosWidgetsPista() {
		
	       //### TouchPista
		
		View.OnTouchListener onTouchPistaListener = new View.OnTouchListener() {
	         
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        	
		    	//obtenim les coordenades
        		float xJActual = event.getX();
		      	float yJActual = event.getY();
		      	int actionEvent = event.getAction();
		      	
		      	// Only `ACTION_DOWN` and `ACTION_UP` are handled; move and cancel events are
		      	// ignored but still consumed by the `true` below.
		      	switch(actionEvent) {
			         case MotionEvent.ACTION_DOWN:
			         {
			        	 // `ACTION_DOWN` only marks the button pressed; nothing runs until
			        	 // release.
			        	 if(img_partido_pista.isCambioCampoButton(xJActual,yJActual)){
			        		 img_partido_pista.setCambioCampoButtonPressed(true);
			        	 }
			        	 break;
			         }
			         
			         case MotionEvent.ACTION_UP:
			         {
				         // Coordinates are tested again on release, so lifting outside the button
				         // goes to the court-click path even if the press began on it.
				         if(img_partido_pista.isCambioCampoButton(xJActual,yJActual)){
				    		// Only the "yes" listener is passed (the "no" one is null), so
				    		// declining does nothing.
				    		MessageDialog.ShowDialogYesNo(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_partido_cambiar_campo), getString(R.string.NO), getString(R.string.SI)	, null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The names are swapped, the side flag is toggled and saved
									// through the controller, and the current play is reset, so a
									// play started on the old layout is not kept.
									img_partido_pista.intercambiarNombreEquipos();
									//actualizamos el flag y lo memorizamos
					    			bLocalLeft = !bLocalLeft;
					    			partidoController.setLocalLeft(bLocalLeft);
					    			//reseteamos la jugada actual
					    			resetJugadaActual();
								}
						    		}, true);
				    	}
				    	else {
							
				    		// `&&` stops at the first check that returns false, so later checks
				    		// are not run once an earlier one fails.
				    		if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
				    			
				    	    	// Any exception from `clickPista` is shown in a dialog with its
				    	    	// message appended instead of escaping the touch handler.
				    	    	try{
				    	    	   	clickPista(xJActual,yJActual);
					      		} 
				    	    	catch(Exception e){
				    	    		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
				    	    	    		getString(R.string.msg_error_accion_usuario_seleccion_pista)+": "+e.getMessage(), "OK", null, true);
				    	    	}	
				    		}
				    		
				    		
				    	}
				         
				         // The pressed state is cleared on every `ACTION_UP`, whichever branch
				         // ran.
				         img_partido_pista.setCambioCampoButtonPressed(false);
				        	 break;
			         }
			      }
		      			    	
	    		// Returning true for `ACTION_DOWN` is what makes Android deliver the later
	    		// `ACTION_UP` to this listener.
	    		return true;
	    	}
		};
		
		img_partido_pista.setOnTouchListener(onTouchPistaListener);
	}
	
	private void asignarEventosWidgetsJugadores() {
		
		//### BARRA DE JUGADOR
	       
        OnSwipeTouchListener onSwipeListener = new OnSwipeTouchListener(this){
        	
        	@Override
        	public void onSwipeUp() {
        		// Swipe up passes 1 and swipe down passes 0 to `configurarPantallaPartido`; every
        		// swipe listener here uses the same mapping.
        		configurarPantallaPartido(1);
            }
				
    		@Override
            public void onSwipeDown() {		
        		configurarPantallaPartido(0);
    		}
        };

		// One listener instance serves both the bar and the player frame, so swipes behave the
		// same on either.
		llyt_barra_jugadores.setOnTouchListener(onSwipeListener);
		flyt_jugadores.setOnTouchListener(onSwipeListener);
		
	
		//JugadorButton
		OnSwipeTouchListener jugadorSwipetListener = new OnSwipeTouchListener(this){
			
		    // The tapped view is passed on, which lets `clickJugador` tell which of the
		    // shared-listener buttons was hit.
		    public boolean onSingleTap(View v){

		    	if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
			    	
		    		try{
			    		clickJugador(v);
		    		} 
		    		catch(Exception e){
		    			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
		    	    	    		getString(R.string.msg_error_accion_usuario_seleccion_jugador)+": "+e.getMessage(), "OK", null, true);
		    		}
		    	}
		    	return true;
		    }
		    
		    public void onSwipeUp() {		
		    	configurarPantallaPartido(1);
		    }

		    public void  onSwipeDown() {		
		    	configurarPantallaPartido(0);
		    }
		};		
		
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setOnTouchListener(jugadorSwipetListener);
		}
		
		//JugadorButton ENTRENADOR
				
		OnSwipeTouchListener jugadorEnrenadorSwipetListener = new OnSwipeTouchListener(this){
			
		    public boolean onSingleTap(View v){

		    	// Coach taps go through the same four checks, in the same order, as player taps.
		    	if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
		    		clickEntrenador(v);
		    	}
		    	return true;
		    }
		    
		    public void onSwipeUp() {		
		    	configurarPantallaPartido(1);
		    }

		    public void  onSwipeDown() {		
		    	configurarPantallaPartido(0);
		    }
		};	
		this.jbtn_entrenador_local.setOnTouchListener(jugadorEnrenadorSwipetListener);		
		this.jbtn_entrenador_visitante.setOnTouchListener(jugadorEnrenadorSwipetListener);
		
		
		//ibtn_fitxa_equip_local
		this.ibtn_fitxa_equip_local.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The button toggles: if the team sheet widget exists and is open it closes,
				// otherwise it opens after a 50 ms delay.
				if(fichaHtmlWidget != null && fichaHtmlWidget.isOpen()) {
					fichaHtmlWidget.close();
				}
				else {
					// `new Handler()` binds to the looper of the thread that creates it, here the
					// UI thread running the click, so the task is started from that thread.
					new Handler().postDelayed(new Runnable(){
	    				public void run() {
			            	//esperamos para abrir todo
	    					new OpenFichaEquipoAsyncTask(true,false).execute();
	    				}
	    			    }, 50);
				}
			}
		});
		
		//ibtn_fitxa_equip_visitante
		this.ibtn_fitxa_equip_visitante.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Same toggle as the local button; only the first constructor argument differs
				// (false here, true there).
				if(fichaHtmlWidget != null && fichaHtmlWidget.isOpen()) {
					fichaHtmlWidget.close();
				}
				else {
					new Handler().postDelayed(new Runnable(){
	    				public void run() {
			            	//esperamos para abrir todo
	    					new OpenFichaEquipoAsyncTask(false,false).execute();
	    				}
	    			    }, 50);
				}	
			}
		});
		
	}
	
	private void asignarEventosEstadisticas() {
		
		//### Estadisticas
		this.imgbtn_estad_cerrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cerrarEstadisticas();
			}
		});
	}
	
	private void asignarEventosToutDetalle() {
		
		//### Tout detalle
		this.imgbtn_tout_detalle_cerrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cerrarToutDetalle();
			}
		});
	}
	
	private void asignarEventosFiltroJugadas() {
		
		//### Filtro jugadas
		this.btn_panel_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset only unchecks every category and redraws the list; the filter is applied
				// only when OK calls `filtrarJugadas`.
				for (int i = 0; i < PartidoActivity.this.filtroCategoriasAdapter.getCount(); i++) {
				    PartidoActivity.this.filtroCategoriasAdapter.getItem(i).setChecked(false);
				}
				PartidoActivity.this.filtroCategoriasAdapter.notifyDataSetChanged();
			}
		});
		
		this.btn_filtro_categorias_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filtrarJugadas();
			}
		});
	}
	
	private void asignarEventosAlineacionesPeriodo() {
		
		//boton ok
		this.btn_alineacion_periodo_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				esconderPanelAlineacionesPeriodo();
			}
		});
		
		//preview de firmas
		View.OnClickListener firmaPreviewOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
					// The tapped view's tag must be a `String`; any other type throws
					// `ClassCastException`, which is caught below and shown as a signature error.
					tipoFirmaSignatureSource = (String) v.getTag();
					_bFirmarYCerrar = false;
					
					// Defaults to an empty string when there is no working signature or it has no
					// serialized data, so `loadSignature` never receives null.
					String firmaPreview = "";
                    if(bLocalAlineacionesPerido){
                    	//equipo local, firma local
                        if(firmaAlineacionLocalWrk != null && firmaAlineacionLocalWrk.getSerializedFirma() != null) {
                            firmaPreview = firmaAlineacionLocalWrk.getSerializedFirma();
                        }
                    	
                    }
                    else {
                    	//equipo visitante, firma visitante
                        if(firmaAlineacionVisitWrk != null && firmaAlineacionVisitWrk.getSerializedFirma() != null) {
                            firmaPreview = firmaAlineacionVisitWrk.getSerializedFirma();
                        }
                    	
                    }
                    
                    // This path uses the half-size widget and title; `lanzarPanelFirma` uses the
                    // full-size pair.
                    csw_signature_half.loadSignature(firmaPreview); 
					
					txt_titulo_firma_half.setText(getString(R.string.firma_titulo));
		    		
					cmdMostrarPanelFirmaHalf(bLocalAlineacionesPerido);
					
				} 
				catch(Exception e){
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
	    	    	    		getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
				}
				
			}
		};
		
		this.img_alineacion_periodo_firma_preview.setOnClickListener(firmaPreviewOnClickListener);
	}
	
	private void asignarEventosAlineacionesResumen() {
		
		//boton ok
		this.btn_alineacion_resumen_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				esconderPanelAlineacionesResumen();					
			}
		});
	}
	
	/**
	 * Starts from the generic title, and each matching type replaces it with the person's composed
	 * name when that person exists and has a non-empty id. Otherwise the type-specific label is
	 * used. For example, `ANOTADOR_517` with no anotador gives the `informe_anotador_tipo_firma`
	 * string. Types not listed keep the generic title, and so does a null argument, because
	 * `equals` on a constant returns false.
	 */
	private String getTituloFirma(Firma.TIPO_FIRMA tipofirma){
		String tituloFirma = getString(R.string.firma_titulo);
		
		if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro1()!=null && !"".equals(partidoController.getArbitro1().getId()))? partidoController.getArbitro1().getNombreCompuesto(): getString(R.string.informe_arbitro1_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ARBITRO_515_2.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro2()!=null && !"".equals(partidoController.getArbitro2().getId()))? partidoController.getArbitro2().getNombreCompuesto(): getString(R.string.informe_arbitro2_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ARBITRO_515_3.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro3()!=null && !"".equals(partidoController.getArbitro3().getId()))? partidoController.getArbitro3().getNombreCompuesto(): getString(R.string.informe_arbitro3_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.equals(tipofirma)){
			tituloFirma = (partidoController.getDelegadoCampo()!=null && !"".equals(partidoController.getDelegadoCampo().getId()))? partidoController.getDelegadoCampo().getNombreCompuesto(): getString(R.string.informe_delegado_campo_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.COMISARIO_516.equals(tipofirma)){
			tituloFirma = (partidoController.getComisario()!=null && !"".equals(partidoController.getComisario().getId()))? partidoController.getComisario().getNombreCompuesto(): getString(R.string.informe_comisario_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ANOTADOR_517.equals(tipofirma)){
			tituloFirma = (partidoController.getAnotador()!=null && !"".equals(partidoController.getAnotador().getId()))? partidoController.getAnotador().getNombreCompuesto(): getString(R.string.informe_anotador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.equals(tipofirma)){
			tituloFirma = (partidoController.getAyudanteAnotador()!=null && !"".equals(partidoController.getAyudanteAnotador().getId()))? partidoController.getAyudanteAnotador().getNombreCompuesto(): getString(R.string.informe_ayudante_anotador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.CRONOMETRADOR_518.equals(tipofirma)){
			tituloFirma = (partidoController.getCrono()!=null && !"".equals(partidoController.getCrono().getId()))? partidoController.getCrono().getNombreCompuesto(): getString(R.string.informe_cronometrador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.OPERADOR24_519.equals(tipofirma)){
			tituloFirma = (partidoController.getOperador24()!=null && !"".equals(partidoController.getOperador24().getId()))? partidoController.getOperador24().getNombreCompuesto(): getString(R.string.informe_operador24_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.CALLER_529.equals(tipofirma)){
			tituloFirma = (partidoController.getCaller()!=null && !"".equals(partidoController.getCaller().getId()))? partidoController.getCaller().getNombreCompuesto(): getString(R.string.informe_caller_tipo_firma);
		}
		
		return tituloFirma;
	}
	
	private void lanzarPanelFirma(String tipofirma, boolean bFirmarYCerrar){
    	try{
    		// Assigned before `valueOf`, so this field is already updated even if the name turns
    		// out to be invalid.
    		this.tipoFirmaSignatureSource = tipofirma;
    		// The string must match a constant name exactly; otherwise `valueOf` throws
    		// `IllegalArgumentException` (`NullPointerException` for null), which is caught below
    		// and shown as a signature error.
    		Firma.TIPO_FIRMA tipo = Firma.TIPO_FIRMA.valueOf(tipofirma);
    		this._bFirmarYCerrar = bFirmarYCerrar;
    		
    		//titulo
    		this.txt_titulo_firma.setText(this.getTituloFirma(tipo));
    		
    		Firma firmaActual = this.partidoController.getFirma(tipo); 
    		
            // With no stored signature, a blank one is built with -1 ids and empty strings, so the
            // widget loads an empty string.
            if (firmaActual == null) {
            	//Creamos la firma vacia
            	firmaEdit = new Firma(-1,tipo,-1,-1);
            	firmaEdit.setIdActor("");
            	firmaEdit.setIdEquipo("");
            	firmaEdit.setTimestamp("");
            	firmaEdit.setSerializedFirma("");
            }
            else {
            	// A new object with every field copied, so setters called on `firmaEdit` do not
            	// change `firmaActual`.
            	firmaEdit = new Firma(firmaActual.getIdFirma(),tipo,firmaActual.getNumOrden(),firmaActual.getNumSuborden());
            	firmaEdit.setIdActor(firmaActual.getIdActor());
            	firmaEdit.setIdEquipo(firmaActual.getIdEquipo());
            	firmaEdit.setTimestamp(firmaActual.getTimestamp());
            	firmaEdit.setSerializedFirma(firmaActual.getSerializedFirma());
            }
            
            String firmaPreview = firmaEdit.getSerializedFirma();
            
            csw_signature.loadSignature(firmaPreview);
            // The panel is shown only after the widget has its signature loaded; if any earlier
            // step throws, it is never shown.
            this.cmdMostrarPanelFirma();
            
		} 
		catch(Exception e){
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
    	    		getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
		}
	}
	
}
