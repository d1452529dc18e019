/*
 * Sizes the widgets of a match screen from the display metrics. redimensionarWidgets splits the
 * screen into a header row over three columns: menu, court and a right-hand column. It then sizes
 * the square menu buttons and shrinks the court image until it fits. Finally it sizes a long
 * series of overlay panels and centres each one on the screen, calling redimensionarPanelInformes
 * for the reports panel. Both methods read the shared metrics, bIsConfigSmall and
 * partidoController fields, so these and every view field must be assigned before either method
 * runs.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.utils.PistaCalculator;
import com.bravoria.actadigital.widgets.PistaImageView;

public class PartidoActivity extends Activity {

	/**
	 * Screen size in pixels and density, read by both sizing methods; a null value here makes the
	 * first dimension read throw.
	 */
	private DisplayMetrics metrics = null;
	/**
	 * When true, the layout enforces minimum dp sizes for the header, menu and court, and uses
	 * smaller fixed heights for several panels.
	 */
	private boolean bIsConfigSmall = false;
	/**
	 * Containers sized by redimensionarWidgets. Most are overlay panels whose layout params are
	 * cast to FrameLayout.LayoutParams, so those panels must sit inside a FrameLayout.
	 */
	private FrameLayout
		flyt_undo,
		flyt_marcador,
		flyt_logo,
		flyt_jugadas,
		flyt_pista,
		flyt_acciones,
		flyt_jugadores,
		flyt_jugadores_grid,
		flyt_estadisticas,
		flyt_jugadas_edit,
		flyt_informes,
		flyt_tout_detalle,
		flyt_alineacion_periodo,
		flyt_alineacion_resumen,
		flyt_tiro_campo,
		flyt_tiro_libre,
		flyt_perdida_recuperacion,
		flyt_tout,
		flyt_cambio,
		flyt_rebote,
		flyt_falta_menu,
		flyt_edit_time,
		flyt_edit_time_cambio_panel,
		flyt_perdida,
		flyt_defensa_ilegal,
		flyt_asistencia,
		flyt_tapon,
		flyt_salto=null;
	private ImageButton imgbtn_undo = null;
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_estadisticas = null;
	private ImageButton imgbtn_acta_download = null;
	private ImageButton imgbtn_acta_download_stats = null;
	/**
	 * Court image whose width and height are set to the last PistaCalculator result.
	 */
	private PistaImageView img_partido_pista = null;
	/**
	 * Replaced on every fitting attempt of the court loop; after the loop it holds the size that
	 * was actually applied.
	 */
	private PistaCalculator pistaCalculator = null;
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	private Button btn_informe_alineaciones_resumen = null;
	/**
	 * Supplies configuration template flags by position, the game mode passed to PistaCalculator
	 * and the number of quarters used for the tout panel width.
	 */
	private PartidoController partidoController = null;
	
	/*
	 * ------------------------------------------------------------------------------
	 * REDIMENSIONAR ESTRUCTURA DE WIDGETS
	 * ------------------------------------------------------------------------------
	 */
	private void redimensionarWidgets() {
		//Medios para el cáclulo
		int iAnchoTotal = metrics.widthPixels;
		int iAltoTotal = metrics.heightPixels;
		// Proportional split: menu 15% and right column 18% of the width, with the court taking
		// the rest. For example, 1280x800 gives a menu of 192, a right column of 230 (floor of
		// 230.4), a court of 858 and a header of 120.
		int iAnchoMenu = (int)Math.floor(iAnchoTotal * 0.15f);
		int iAnchoMarcador = (int)Math.floor(iAnchoTotal * 0.18f);
		int iAnchoPista = iAnchoTotal - iAnchoMenu - iAnchoMarcador;
		int iAltoCabecera = (int)Math.floor(iAltoTotal * 0.15f);
		//Calculamos el tamaño las zonas
		/*
		 * Si el alto de la cabecera o el ancho del menú o de la pista es inferior al mínimo, se establece el mínimo.
		 * El ancho restante será para la columna derecha
		 */
		if ( this.bIsConfigSmall ) {
			if ( iAltoCabecera < dpToPx(85) ) iAltoCabecera = dpToPx(85);
			if ( iAnchoMenu < dpToPx(140) ) iAnchoMenu = dpToPx(140);
			if ( iAnchoPista < dpToPx(540) ) iAnchoPista = dpToPx(540);
			// The right column absorbs whatever width is left after the minimums, so the three
			// column widths still add up to the screen width.
			iAnchoMarcador = iAnchoTotal - iAnchoMenu - iAnchoPista;	
		}
		int iAltoTempPista = (int)Math.floor(iAltoTotal * 0.17f);
		// The area under the header is split into the court and a strip of 17% of the height for
		// the player grid. For 800 px: strip 136, court 800 - 120 - 136 = 544.
		int iAltoPista = (int)iAltoTotal - iAltoCabecera - iAltoTempPista;
		//Configuramos ancho y altura la zona del menu
		flyt_undo.getLayoutParams().width = iAnchoMenu;
		flyt_undo.getLayoutParams().height = iAltoCabecera;
		//Configuramos ancho y altura la zona del marcador
		flyt_marcador.getLayoutParams().width = iAnchoPista;
		flyt_marcador.getLayoutParams().height = iAltoCabecera;
		//Configuramos flyt de tempanteos y faltas del panel
		flyt_logo.getLayoutParams().width = iAnchoMarcador;
		flyt_logo.getLayoutParams().height = iAltoCabecera;
		//Configuramos ancho de zona del menu
		flyt_jugadas.getLayoutParams().width = iAnchoMenu;
		// The menu and right columns span the full height below the header, while the court column
		// is split into court plus grid.
		flyt_jugadas.getLayoutParams().height = iAltoTotal - iAltoCabecera;
		//Configuramos ancho de zona pista
		flyt_pista.getLayoutParams().width = iAnchoPista;
		flyt_pista.getLayoutParams().height = iAltoPista;
		//Configuramos ancho de zona panel de tanteos/faltas
		flyt_acciones.getLayoutParams().width = iAnchoMarcador;
		flyt_acciones.getLayoutParams().height = iAltoTotal - iAltoCabecera;
		//Configuramos grid de jugadores bajo la pista
		flyt_jugadores_grid.getLayoutParams().width = iAnchoPista;
		flyt_jugadores_grid.getLayoutParams().height = iAltoTempPista;
		//Padding para simular márgenes internos
		flyt_logo.setPadding(5,5,5,5);
		//MENU-----------------------------------------------------
		int iMargen = Math.round(5 * metrics.density);
		
		//Número de botones por fila sobre los que calculamos el tamaño:
		//3 si la plantilla lo indica (posición 49), si no 2
		int iNumBotonesEnPantalla;
		// Template flag 49 set to '1' means three buttons per row; otherwise two.
		if ( partidoController.isConfigTemplate(49, '1') ) {	
			iNumBotonesEnPantalla = 3;			
		}
		else {
			iNumBotonesEnPantalla = 2;
		}
		
		// Each button takes its share of the menu width minus a margin on both sides. With a 192
		// px menu and a 5 px margin: two per row gives (192 - 20) / 2 = 86, three per row gives
		// (192 - 30) / 3 = 54.
		int iAnchoBoton = (iAnchoMenu - (iNumBotonesEnPantalla * 2 * iMargen)) / iNumBotonesEnPantalla;
		//Los botones de deshacer y estadísticas se calculan a dos por fila
		int iAnchoBotonUndo = (iAnchoMenu - (4 * iMargen)) / 2;
		// The undo and statistics buttons are laid out two per row and two rows in the header.
		// With a 120 px header this gives (120 - 20) / 2 = 50.
		int iAltoBotonUndo = (iAltoCabecera - (4 * iMargen)) / 2;
		int iAnchoReal = 0;
		// Square buttons are capped by half the header height, so with the numbers above both
		// sizes become min(86, 50) = 50.
		iAnchoReal = Math.min(iAnchoBoton, iAltoBotonUndo);
		int iAnchoUndo = Math.min(iAnchoBotonUndo, iAltoBotonUndo);
		// These casts assume the buttons' parents are LinearLayouts; a different parent type
		// throws ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgbtn_undo.getLayoutParams();
	    params.width = iAnchoUndo;
	    params.height = iAnchoUndo;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;	    
    	params = (LinearLayout.LayoutParams)imgbtn_informes.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;	 
	    params = (LinearLayout.LayoutParams)imgbtn_estadisticas.getLayoutParams();
	    params.width = iAnchoUndo;
	    params.height = iAnchoUndo;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
    	params = (LinearLayout.LayoutParams)imgbtn_acta_download.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
    	params = (LinearLayout.LayoutParams)imgbtn_acta_download_stats.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
	    //PISTA-----------------------------------------------------
	    //Hay que calcular el tamaño máximo que puede ocupar el imageview de la pista
	    //dentro del FrameLayout que la contiene, que tiene unas determinadas dimensiones
	    if ( this.bIsConfigSmall ) {
	    	//Margen que se resta al ancho de la pista
		    int iMargenPista = 10;
		    //Alto máximo que puede ocupar la pista
		    int iAnchoPistaMax = iAltoPista - dpToPx(50);
		    //Calculamos el alto de la pista a partir de su ancho
		    //con la relación ancho/alto de la imagen del objeto pistaCalculator
		    pistaCalculator = new PistaCalculator(this, Math.round(iAnchoPista)-iMargenPista, partidoController.getGameMode());
		    int iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    int iAnchoPistaCalc = (Math.round(iAnchoPista)-iMargenPista);
		    //Mientras el alto calculado sea mayor que el alto máximo, bucle
		    int iTemp = 0;
		    // Each pass narrows the width by 10 px and asks the calculator for the matching
		    // height. The pass counter caps this at 100 passes (1000 px narrower). If the height
		    // still exceeds the limit after that, the last computed size is applied anyway.
		    while(iAltoPistaCalc > iAnchoPistaMax && iTemp < 100) {
		    	//reducimos en 10 pixeles el ancho y recalculamos el alto
		    	iAnchoPistaCalc -= 10;
		    	pistaCalculator = new PistaCalculator(this, iAnchoPistaCalc, partidoController.getGameMode());
		    	iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    	iTemp++;
			}
		    // The applied size comes from the calculator's own width and height, not from
		    // iAnchoPistaCalc, so any rounding inside PistaCalculator is respected.
		    img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		    img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();
	    }
	    else {
	    	//Margen que se resta al ancho de la pista
		    int iMargenPista = 10;
		    //Alto máximo que puede ocupar la pista
		    int iAnchoPistaMax = iAltoPista - dpToPx(55);
		    //Calculamos el alto de la pista a partir de su ancho
		    //con la relación ancho/alto de la imagen del objeto pistaCalculator
		    pistaCalculator = new PistaCalculator(this, Math.round(iAnchoPista)-iMargenPista, partidoController.getGameMode());
		    int iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    int iAnchoPistaCalc = (Math.round(iAnchoPista)-iMargenPista);
		    //Mientras el alto calculado sea mayor que el alto máximo, bucle
		    int iTemp = 0;
		    while(iAltoPistaCalc > iAnchoPistaMax && iTemp < 100) {
		    	//reducimos en 10 pixeles el ancho y recalculamos el alto
		    	iAnchoPistaCalc -= 10;
		    	pistaCalculator = new PistaCalculator(this, iAnchoPistaCalc, partidoController.getGameMode());
		    	iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    	iTemp++;
			}
		    img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		    img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();
		    
	    }	    
		//-------------------------------------------------------
		//SELECTOR DE JUGADORES
		flyt_jugadores.getLayoutParams().width = iAnchoPista;
		// The player selector is twice the grid strip height and is placed with absolute margins.
		// Its top is the header plus court height (120 + 544 = 664) and its left edge is the menu
		// width (192).
		flyt_jugadores.getLayoutParams().height = iAltoTempPista * 2;
		FrameLayout.LayoutParams paramsListaImagenes = (FrameLayout.LayoutParams)flyt_jugadores.getLayoutParams();
		//Se coloca justo debajo de la pista
		paramsListaImagenes.topMargin = iAltoCabecera + iAltoPista;
		paramsListaImagenes.leftMargin = iAnchoMenu; //Sumamos el ancho del menú
		// requestLayout is needed because the layout params were changed in place rather than
		// through setLayoutParams.
		flyt_jugadores.requestLayout();
		flyt_jugadores.setVisibility(View.VISIBLE);
		//ESTADÍSTICAS
		flyt_estadisticas.getLayoutParams().width = (int)(iAnchoTotal * 0.96);
		flyt_estadisticas.getLayoutParams().height = iAltoTotal;
		FrameLayout.LayoutParams paramsEstadisticas = (FrameLayout.LayoutParams)flyt_estadisticas.getLayoutParams();
		// The statistics panel uses the full height, so its top margin is 0. At 96% of 1280 it is
		// 1228 wide, giving a left margin of 640 - 614 = 26.
		paramsEstadisticas.topMargin = (iAltoTotal/2) - (flyt_estadisticas.getLayoutParams().height/2);
		paramsEstadisticas.leftMargin = (iAnchoTotal/2) - (flyt_estadisticas.getLayoutParams().width/2);			
		flyt_estadisticas.requestLayout();
		//EL EDITOR DE LA JUGADA POR DETALLE
		flyt_jugadas_edit.getLayoutParams().width = (int)(iAnchoTotal * 0.99);
		// The play editor covers 99% by 98% of the screen and is centred with the same half-screen
		// minus half-panel formula.
		flyt_jugadas_edit.getLayoutParams().height = (int)(iAltoTotal * 0.98);
		FrameLayout.LayoutParams paramsEditJugada = (FrameLayout.LayoutParams)flyt_jugadas_edit.getLayoutParams();
		paramsEditJugada.topMargin = (iAltoTotal/2) - (flyt_jugadas_edit.getLayoutParams().height/2);
		paramsEditJugada.leftMargin = (iAnchoTotal/2) - (flyt_jugadas_edit.getLayoutParams().width/2);			
		flyt_jugadas_edit.requestLayout();
		//EL PANEL DE INFORMES 
		redimensionarPanelInformes(false, false);
		//EL PANEL DE selección del jugador CUANDO SE HACE TOUT
		flyt_tout_detalle.getLayoutParams().width = Math.min(Math.round((50 * partidoController.getNumCuartos() + 390) * metrics.density),iAnchoTotal);
		flyt_tout_detalle.getLayoutParams().height = Math.min(Math.round(220 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsInformes = (FrameLayout.LayoutParams)flyt_tout_detalle.getLayoutParams();
		paramsInformes.topMargin = (iAltoTotal/2) - (flyt_tout_detalle.getLayoutParams().height/2);
		// Every centred panel is first capped to the screen size, so these half-difference margins
		// are never negative. For example, a 302x520 panel on 1280x800 gets top 400 - 260 = 140
		// and left 640 - 151 = 489.
		paramsInformes.leftMargin = (iAnchoTotal/2) - (flyt_tout_detalle.getLayoutParams().width/2);			
		flyt_tout_detalle.requestLayout();
		//ELEGIR EL EQUIPO TIRO CAMPO
		flyt_tiro_campo.getLayoutParams().width = Math.min(Math.round(300 * metrics.density),iAnchoTotal);
		// The height in dp depends on template flags 0 and 1: neither set gives 100 + 100 = 200,
		// only 0 gives 200, only 1 gives 100 + 300 = 400, and both give 200 + 300 = 500. Flag 48
		// adds 50 more in every case.
		int iAltoTiroCampo = 100;
		if ( partidoController.isConfigTemplate(0, '1') ) {
			iAltoTiroCampo = 200;
		}
		if (partidoController.isConfigTemplate(1, '1')){
			iAltoTiroCampo = iAltoTiroCampo + 300;
		}
		if (!partidoController.isConfigTemplate(0, '1') && !partidoController.isConfigTemplate(1, '1')) {
			iAltoTiroCampo = iAltoTiroCampo + 100;
		}		
		if ( partidoController.isConfigTemplate(48, '1') ) {	
			iAltoTiroCampo += 50;			
		}
		flyt_tiro_campo.getLayoutParams().height = Math.min(Math.round(iAltoTiroCampo * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTiroCampo = (FrameLayout.LayoutParams)flyt_tiro_campo.getLayoutParams();
		paramsTiroCampo.topMargin = (iAltoTotal/2) - (flyt_tiro_campo.getLayoutParams().height/2);
		paramsTiroCampo.leftMargin = (iAnchoTotal/2) - (flyt_tiro_campo.getLayoutParams().width/2);	
		flyt_tiro_campo.requestLayout();
		//ELEGIR EL JUGADOR EN EL TIRO LIBRE
		if ( this.bIsConfigSmall ) {
			flyt_tiro_libre.getLayoutParams().width = Math.min(Math.round(242 * metrics.density),iAnchoTotal);
			flyt_tiro_libre.getLayoutParams().height = Math.min(Math.round(420 * metrics.density),iAltoTotal);
		}
		else {
			flyt_tiro_libre.getLayoutParams().width = Math.min(Math.round(302 * metrics.density),iAnchoTotal);
			flyt_tiro_libre.getLayoutParams().height = Math.min(Math.round(520 * metrics.density),iAltoTotal);
		}		
		FrameLayout.LayoutParams paramsTiroLibr = (FrameLayout.LayoutParams)flyt_tiro_libre.getLayoutParams();
		paramsTiroLibr.topMargin = (iAltoTotal/2) - (flyt_tiro_libre.getLayoutParams().height/2);
		paramsTiroLibr.leftMargin = (iAnchoTotal/2) - (flyt_tiro_libre.getLayoutParams().width/2);	
		flyt_tiro_libre.requestLayout();
		//PÉRDIDA Y RECUPERACIÓN
		flyt_perdida_recuperacion.getLayoutParams().width = Math.min(Math.round(500 * metrics.density),iAnchoTotal);
		// The base height is 450 dp, grown to 530 dp when template flag 48 is '1'.
		int iAltoPerdircumf = 450;
		if ( partidoController.isConfigTemplate(48, '1') ) {	
			iAltoPerdircumf += 80;			
		}
		flyt_perdida_recuperacion.getLayoutParams().height = Math.min(Math.round(iAltoPerdircumf * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsPerdircumf = (FrameLayout.LayoutParams)flyt_perdida_recuperacion.getLayoutParams();
		paramsPerdircumf.topMargin = (iAltoTotal/2) - (flyt_perdida_recuperacion.getLayoutParams().height/2);
		paramsPerdircumf.leftMargin = (iAnchoTotal/2) - (flyt_perdida_recuperacion.getLayoutParams().width/2);			
		flyt_perdida_recuperacion.requestLayout();
		//PERDIDA
		flyt_perdida.getLayoutParams().width = Math.min(Math.round(80 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_perdida.getLayoutParams().height = Math.min(Math.round(400 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsPerdida = (FrameLayout.LayoutParams)flyt_perdida.getLayoutParams();
		paramsPerdida.topMargin = (iAltoTotal/2) - (flyt_perdida.getLayoutParams().height/2);
		paramsPerdida.leftMargin = (iAnchoTotal/2) - (flyt_perdida.getLayoutParams().width/2);	
		flyt_perdida.requestLayout();
		//TOUT
		flyt_tout.getLayoutParams().width = Math.min(Math.round(130 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_tout.getLayoutParams().height = Math.min(Math.round(155 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTout = (FrameLayout.LayoutParams)flyt_tout.getLayoutParams();
		paramsTout.topMargin = (iAltoTotal/2) - (flyt_tout.getLayoutParams().height/2);
		paramsTout.leftMargin = (iAnchoTotal/2) - (flyt_tout.getLayoutParams().width/2);	
		flyt_tout.requestLayout();
		//defensa ilegal
		flyt_defensa_ilegal.getLayoutParams().width = Math.min(Math.round(130 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_defensa_ilegal.getLayoutParams().height = Math.min(Math.round(155 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsDefensaIlegal = (FrameLayout.LayoutParams)flyt_defensa_ilegal.getLayoutParams();
		paramsDefensaIlegal.topMargin = (iAltoTotal/2) - (flyt_defensa_ilegal.getLayoutParams().height/2);
		paramsDefensaIlegal.leftMargin = (iAnchoTotal/2) - (flyt_defensa_ilegal.getLayoutParams().width/2);	
		flyt_defensa_ilegal.requestLayout();
		//Asistencia
		flyt_asistencia.getLayoutParams().width = Math.min(Math.round(480 * metrics.density),iAnchoTotal);
		flyt_asistencia.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsAsis = (FrameLayout.LayoutParams)flyt_asistencia.getLayoutParams();
		paramsAsis.topMargin = (iAltoTotal/2) - (flyt_asistencia.getLayoutParams().height/2);
		paramsAsis.leftMargin = (iAnchoTotal/2) - (flyt_asistencia.getLayoutParams().width/2);	
		flyt_asistencia.requestLayout();
		//Tapon
		flyt_tapon.getLayoutParams().width = Math.min(Math.round(480 * metrics.density),iAnchoTotal);
		flyt_tapon.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTapon = (FrameLayout.LayoutParams)flyt_tapon.getLayoutParams();
		paramsTapon.topMargin = (iAltoTotal/2) - (flyt_tapon.getLayoutParams().height/2);
		paramsTapon.leftMargin = (iAnchoTotal/2) - (flyt_tapon.getLayoutParams().width/2);	
		flyt_tapon.requestLayout();
		//LOS CAMBIOS
		flyt_cambio.getLayoutParams().width = Math.min(Math.round(200 * metrics.density) + iAnchoPista,iAnchoTotal);
		if ( this.bIsConfigSmall ) {
			flyt_cambio.getLayoutParams().height = Math.min(Math.round(480 * metrics.density),iAltoTotal);
		}
		else {
			flyt_cambio.getLayoutParams().height = Math.min(Math.round(645 * metrics.density),iAltoTotal);
		}
		FrameLayout.LayoutParams paramsCambios = (FrameLayout.LayoutParams)flyt_cambio.getLayoutParams();
		paramsCambios.topMargin = (iAltoTotal/2) - (flyt_cambio.getLayoutParams().height/2);
		paramsCambios.leftMargin = (iAnchoTotal/2) - (flyt_cambio.getLayoutParams().width/2);
		flyt_cambio.requestLayout();
		//PANTALLA DE ALINEACIONES
		flyt_alineacion_periodo.getLayoutParams().width = iAnchoTotal/2;
		flyt_alineacion_periodo.getLayoutParams().height = iAltoTotal;
		flyt_alineacion_periodo.requestLayout();
		
		flyt_alineacion_resumen.getLayoutParams().width = iAnchoTotal;
		flyt_alineacion_resumen.getLayoutParams().height = iAltoTotal;
		flyt_alineacion_resumen.requestLayout();
		
		//EL REBOTE
		flyt_rebote.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
		flyt_rebote.getLayoutParams().height = Math.min(Math.round(400 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsMenuCircles = (FrameLayout.LayoutParams)flyt_rebote.getLayoutParams();
		paramsMenuCircles.topMargin = (iAltoTotal/2) - (flyt_rebote.getLayoutParams().height/2);
		paramsMenuCircles.leftMargin = (iAnchoTotal/2) - (flyt_rebote.getLayoutParams().width/2);	
		flyt_rebote.requestLayout();
		//SALTO
		if (this.bIsConfigSmall) {
			flyt_salto.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
			flyt_salto.getLayoutParams().height = Math.min(Math.round(480 * metrics.density),iAltoTotal);
		}
		else {
			flyt_salto.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
			flyt_salto.getLayoutParams().height = Math.min(Math.round(645 * metrics.density),iAltoTotal);
		}
		FrameLayout.LayoutParams paramsSalto = (FrameLayout.LayoutParams)flyt_salto.getLayoutParams();
		paramsSalto.topMargin = (iAltoTotal/2) - (flyt_salto.getLayoutParams().height/2);
		paramsSalto.leftMargin = (iAnchoTotal/2) - (flyt_salto.getLayoutParams().width/2);
		flyt_salto.requestLayout();
		//MENÚ DE FALTAS
		flyt_falta_menu.getLayoutParams().width = Math.min(Math.round(250 * metrics.density),iAnchoTotal);
		flyt_falta_menu.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsFaltaMenu = (FrameLayout.LayoutParams)flyt_falta_menu.getLayoutParams();
		paramsFaltaMenu.topMargin = (iAltoTotal/2) - (flyt_falta_menu.getLayoutParams().height/2);
		paramsFaltaMenu.leftMargin = (iAnchoTotal/2) - (flyt_falta_menu.getLayoutParams().width/2);	
		flyt_falta_menu.requestLayout();
		// Called right after the foul menu is sized, with true as its argument.
		redimensionarFaltaP(true);
		//Editar el tiempo de juego. Panel relativo
		flyt_edit_time.getLayoutParams().width = Math.min(Math.round(800 * metrics.density),iAnchoTotal);
		flyt_edit_time.getLayoutParams().height = Math.min(Math.round(475 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsEditTime = (FrameLayout.LayoutParams)flyt_edit_time.getLayoutParams();
		paramsEditTime.topMargin = (iAltoTotal/2) - (flyt_edit_time.getLayoutParams().height/2);
		paramsEditTime.leftMargin = (iAnchoTotal/2) - (flyt_edit_time.getLayoutParams().width/2);	
		flyt_edit_time.requestLayout();	
		//Panel de edición de cambios
		flyt_edit_time_cambio_panel.getLayoutParams().width = Math.min(Math.round(800 * metrics.density),iAnchoTotal);
		flyt_edit_time_cambio_panel.getLayoutParams().height = Math.min(Math.round(475 * metrics.density),iAltoTotal);
		flyt_edit_time_cambio_panel.requestLayout();
	}
	
	/**
	 * Sizes the reports panel and its row of five buttons. The height depends on what the panel
	 * shows: bPuntosVisible only matters when bMarcadorVisible is true. Because it only reads
	 * metrics and the view fields, it can be called again whenever that visibility changes.
	 */
	private void redimensionarPanelInformes(boolean bMarcadorVisible, boolean bPuntosVisible){
		//Medios para el cáclulo
		int iAnchoTotal = metrics.widthPixels;
		int iAltoTotal = metrics.heightPixels;
		int iAltoTemp = 0;
		//EL PANEL DE INFORMES 
		//Según lo que se muestre se resta más o menos alto al panel
		if (bMarcadorVisible) {
			// With the scoreboard visible, the panel is 95% of the height, minus 160 dp unless the
			// points are also shown or the configuration is small.
			iAltoTemp = (int)(iAltoTotal * 0.95);
			if(!bPuntosVisible && !this.bIsConfigSmall) {
				iAltoTemp -= Math.round(160 * metrics.density);
			}
		}
		else {
			//Para el caso de resolucion low. Se le resta menos tamaño
			if(this.bIsConfigSmall) {
				// Without the scoreboard, the panel is 95% of the height minus 200 dp (small) or
				// 350 dp (otherwise). For 800 px at density 1: 760 - 350 = 410.
				iAltoTemp = (int)(iAltoTotal * 0.95) - Math.round(200 * metrics.density);
			}
			else {
				iAltoTemp = (int)(iAltoTotal * 0.95) - Math.round(350 * metrics.density);
			}				
		}	
		flyt_informes.getLayoutParams().width = (int)(iAnchoTotal * 0.98);
		// The result is capped at the screen height so the centring margin below cannot go
		// negative.
		flyt_informes.getLayoutParams().height = Math.min(iAltoTemp,iAltoTotal);
		FrameLayout.LayoutParams paramsInformes = (FrameLayout.LayoutParams)flyt_informes.getLayoutParams();
		paramsInformes.topMargin = (iAltoTotal/2) - (flyt_informes.getLayoutParams().height/2);
		paramsInformes.leftMargin = (iAnchoTotal/2) - (flyt_informes.getLayoutParams().width/2);
		flyt_informes.requestLayout();
		// The button width starts at the dimension resource value and is converted to whole
		// pixels.
		int iAnchoBotones = Math.round(getResources().getDimension(R.dimen.informes_button_default));
		int iAnchoBotonesPanel = flyt_informes.getLayoutParams().width - Math.round(120 * metrics.density);
		int iMargenBotones = Math.round(25 * metrics.density);
		// The button row is the panel width minus 120 dp, less three 25 dp gaps. For 1280 px at
		// density 1: panel 1254, row 1134, after gaps 1059.
		int iAnchoTotalConMargenes = iAnchoBotonesPanel - (3 * iMargenBotones);
		//Deberá caber 5 botones siempre así que depende del ancho total
		iAnchoBotones = Math.min(iAnchoBotones, iAnchoTotalConMargenes/5);
		//Aplicamos margen izquierdo y ancho a cada botón
		android.widget.LinearLayout.LayoutParams paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_generico.getLayoutParams();
		// The first button gets only a width and no left margin; each later button gets the 25 dp
		// gap as its left margin.
		paramsBoton.width = iAnchoBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_otros.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_protesta_local.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_protesta_visitante.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_alineaciones_resumen.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
	}
}
