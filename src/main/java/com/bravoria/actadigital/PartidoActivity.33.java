/*
 * Drives a basketball match screen: it edits the match clock digit by digit, manages insert,
 * update, delete and warning actions on the list of plays, and runs the checks before a match can
 * be closed. Screen state lives in estadoPantalla, and configurarPantallaPartido switches it (0
 * and 3 are used here; 13 changes how the clock keypad enables its OK button). Play actions share
 * positionEventoEdit as the selected adapter row, and the insert and update flags keep the adapter
 * and PartidoController in step. Closing runs in order: the email, protest and disqualification
 * report checks, then the signature checks, then the main signature panel.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.MessageDialog;
import java.util.ArrayList;
import java.util.HashMap;

public class PartidoActivity extends Activity {
	
	private UserModel user = null; 
	/**
	 * Current screen state set by configurarPantallaPartido; numeroEditTime and
	 * controlBotonesEditTime test it for values 3 and 13.
	 */
	private int estadoPantalla = 0;
	
	
	/**
	 * The four single-digit views of the displayed clock, in order: tens of minutes, minutes, tens
	 * of seconds, seconds. initPanelEditTimeCambio copies them.
	 */
	private TextView txt_marcador_tiempo_pos_0 = null;
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;
	private TextView txt_marcador_tiempo_pos_3 = null;
	private Button btn_edit_time_ok = null;
	/**
	 * Keypad buttons for the change-time panel, keyed by the digit text "0" to "9" so that
	 * activarBotonesNumeros can look them up by number.
	 */
	private HashMap<String, Button> botonesNumericosCambio = null;
	private Button btn_edit_time_cambio_ok = null;
	
	/**
	 * Four digit views of the change-time panel, in the same minute and second order as the clock
	 * views; every one must hold a single digit, or Integer.parseInt throws.
	 */
	private ArrayList<TextView> arrayTimeCambio = null; 
	
	private Button btn_informes_cerrar_partido = null;
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	private Button btn_informe_alineaciones_resumen = null;
	private LinearLayout llyt_informes_email_acta_formacion = null;
	private EditText txt_informes_email_acta_formacion = null;
	private LinearLayout llyt_informes_firmas = null;

	private boolean bFilterMode = false;
	
	private PartidoController partidoController = null;
	private ListJugadasPartidoAdapter adapterJugadas = null;
	/**
	 * Adapter row of the selected play; -1 means no row, and marcarWarning resets it to that
	 * value.
	 */
	private int positionEventoEdit = -1;
	private boolean bInsertMode = false;
	private boolean bUpdateMode = false;
	/**
	 * Second flag given to setInsertMode; it is passed to the controller as the auto-update option
	 * of an insert.
	 */
	private boolean bReplaceAfterInsert = false;
	/**
	 * Cursor of the clock keypad, cycling 0..3 over the digit views; only the highlighted view
	 * receives the next key.
	 */
	private int posActualEditTime = 0;
	/**
	 * Separate cursor for the change-time keypad, so the two panels never move each other's
	 * position.
	 */
	private int posActualEditTimeCambio = 0;
	/**
	 * Reports already written for the match; the existeInforme* scans need it to be non-null.
	 */
	private ArrayList<Informe> listaInformes = null; 
	
	/**
	 * Clock strings cached from the controller in app and protocol formats, refreshed whenever
	 * editTimeCambioOK sets the clock.
	 */
	private String relojPartidoJActual = null; 
	private String relojPartidoProtocoloJActual = null;

	
	/**
	 * Copies the current clock digits into the change panel so that editing starts from the shown
	 * time, puts the cursor on the first digit, and sets the keypad limits for that position.
	 */
	private void initPanelEditTimeCambio(){
		arrayTimeCambio.get(0).setText(txt_marcador_tiempo_pos_0.getText());
		arrayTimeCambio.get(1).setText(txt_marcador_tiempo_pos_1.getText());
		arrayTimeCambio.get(2).setText(txt_marcador_tiempo_pos_2.getText());
		arrayTimeCambio.get(3).setText(txt_marcador_tiempo_pos_3.getText());
		
		// All four views are reset to grey first, so only the cursor view ends up white, even if
		// the panel was left mid-edit.
		for(int i=0; i<4; i++) arrayTimeCambio.get(i).setBackgroundColor(getResources().getColor(R.color.gris_fondo)); 
		posActualEditTimeCambio = 0;
		arrayTimeCambio.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.blanco));
		
		// Must follow the cursor reset, because the limits depend on posActualEditTimeCambio being
		// 0.
		controlBotonesEditTimeCambio(botonesNumericosCambio, arrayTimeCambio, partidoController.getMinutosPeriodo());
	}
	
	
	/**
	 * Turns the four digits into minutes and seconds (digits 0,8,3,0 give 8 minutes and 30
	 * seconds), sets the match clock, caches its strings, then closes the panel and performs the
	 * change.
	 */
	private void editTimeCambioOK(){
		int minutos =  (Integer.parseInt(String.valueOf(arrayTimeCambio.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTimeCambio.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTimeCambio.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTimeCambio.get(3).getText()));
		
		// Actualizamos el cronometro 
		partidoController.setValoresRelojPartido(minutos, segundos);
		// Read back after setValoresRelojPartido so the cached strings match the clock that
		// realizarCambio will run with.
		relojPartidoJActual = partidoController.getRelojPartidoApp();
		relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				
		esconderPanelEditTimeCambio();
		realizarCambio();
	}
	
	
	// Controla la entrada del tiempo digito a digito
	private void numeroEditTime(View view, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Each key's tag holds its digit as text, so one handler serves all ten buttons.
		String strTexto = (String)view.getTag();
		arrayTime.get(posActualEditTime).setText(strTexto);
		arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.gris_fondo));

		// The cursor wraps from the last digit back to the first, so typing never runs past index
		// 3.
		if(posActualEditTime == 3) posActualEditTime = 0;
		else posActualEditTime++;
		arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.blanco));
		
		
		// In state 3 a play is being edited, so every keystroke is pushed to that play's time
		// right away.
		if(estadoPantalla == 3) actualizarTiempoEventoJEdit(arrayTime, minutosPeriodo);
				
		// Runs after the cursor moves, so the limits apply to the next digit to be typed, not the
		// one just written.
		controlBotonesEditTime(botonesNumericos, arrayTime, minutosPeriodo);
	}
	
	
	// Permite controlar los numeros clicables del teclado en base a los minutos del periodo
	private void controlBotonesEditTime(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Minutes and seconds are read from the current digits, so the limits reflect partly typed
		// values as well.
		int minutos =  (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));
		
		// Splits the period length into digit limits; with 10 minutes the first digit may be 0-1,
		// and the second is held to 0 only when the first is 1.
		int digitoDecenasMinutosLimite = (int)Math.floor(minutosPeriodo / 10.0);
		int digitoMinutosLimite = minutosPeriodo % 10;
		
		// Outside the period-limit case, the tens-of-seconds position allows 0-5 and the last
		// position 0-9.
		int digitoSegundosLimite = 5;
		int digitoDecenasSegundosLimite = 9;
		// Once the minutes reach the period length, both seconds positions allow only 0; with
		// period 10 and digits 1,0 only 10:00 can be typed.
		if(minutos >= minutosPeriodo){
			digitoSegundosLimite = 0;
			digitoDecenasSegundosLimite = 0;
		}

		
		if(posActualEditTime == 0) activarBotonesNumeros(botonesNumericos, digitoDecenasMinutosLimite);
		
		if(posActualEditTime == 1){
			if(Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) == digitoDecenasMinutosLimite){				// La decena de minutos es igual a la del limite
				activarBotonesNumeros(botonesNumericos, digitoMinutosLimite);
			}else{
				activarBotonesNumeros(botonesNumericos, 9);
			}
		}
		if(posActualEditTime == 2) activarBotonesNumeros(botonesNumericos, digitoSegundosLimite);
		if(posActualEditTime == 3) activarBotonesNumeros(botonesNumericos, digitoDecenasSegundosLimite);
		
		if(estadoPantalla == 13){
			// Only in state 13 does the OK button follow the limit: with period 10, 10:30 or a
			// transient 19:00 disables it and 10:00 enables it.
			if(minutos > minutosPeriodo) btn_edit_time_ok.setEnabled(false);	
			else if((minutos == minutosPeriodo) && (segundos > 0)) btn_edit_time_ok.setEnabled(false);
			else btn_edit_time_ok.setEnabled(true);
		}
	}
	
	
	// Controla la entrada del tiempo digito a digito
		private void numeroEditTimeCambio(View view, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
			// Same keystroke flow as numeroEditTime but with its own cursor; no play is updated
			// here, because the value is used only on OK.
			String strTexto = (String)view.getTag();
			arrayTime.get(posActualEditTimeCambio).setText(strTexto);
			arrayTime.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
				
			if(posActualEditTimeCambio == 3) posActualEditTimeCambio = 0;
			else posActualEditTimeCambio++;
			arrayTime.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.blanco));
			
			controlBotonesEditTimeCambio(botonesNumericos, arrayTime, minutosPeriodo);
		}
		
	
	// Permite controlar los numeros clicables del teclado en base a los minutos del periodo
	private void controlBotonesEditTimeCambio(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Same limit rules as controlBotonesEditTime, but it always sets the change panel's OK
		// button, whatever the screen state.
		int minutos =  (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));
						
		int digitoDecenasMinutosLimite = (int)Math.floor(minutosPeriodo / 10.0);
		int digitoMinutosLimite = minutosPeriodo % 10;
		
		int digitoSegundosLimite = 5;
		int digitoDecenasSegundosLimite = 9;

		if(minutos >= minutosPeriodo){
			digitoSegundosLimite = 0;
			digitoDecenasSegundosLimite = 0;
		}
		
		if(posActualEditTimeCambio == 0) activarBotonesNumeros(botonesNumericos, digitoDecenasMinutosLimite);
		
		if(posActualEditTimeCambio == 1){
			if(Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) == digitoDecenasMinutosLimite){				// La decena de minutos es igual a la del limite
				activarBotonesNumeros(botonesNumericos, digitoMinutosLimite);
			}else{
				activarBotonesNumeros(botonesNumericos, 9);
			}
		}
		if(posActualEditTimeCambio == 2) activarBotonesNumeros(botonesNumericos, digitoSegundosLimite);
		if(posActualEditTimeCambio == 3) activarBotonesNumeros(botonesNumericos, digitoDecenasSegundosLimite);
		
		// The OK button is disabled for any time past the end of the period; the exact end, such
		// as 10:00, is allowed.
		if(minutos > minutosPeriodo) btn_edit_time_cambio_ok.setEnabled(false);	
		else if((minutos == minutosPeriodo) && (segundos > 0)) btn_edit_time_cambio_ok.setEnabled(false);	
		else btn_edit_time_cambio_ok.setEnabled(true);
	}
	
	
	
	/**
	 * Enables digits 0 to digitoLimite and disables the rest; a limit of 9 enables all ten and a
	 * limit below 0 disables all. It expects a button under each key "0" to "9".
	 */
	private void activarBotonesNumeros(HashMap<String, Button> botonesNumericos, int digitoLimite){
		for(int i=0; i<=digitoLimite; i++) botonesNumericos.get(String.valueOf(i)).setEnabled(true);		
		for(int i=(digitoLimite+1); i<=9; i++) botonesNumericos.get(String.valueOf(i)).setEnabled(false);
	}
	
	
	/**
	 * Keeps both insert flags, switches the adapter into or out of edit mode and redraws it, then
	 * updates the fade shown while editing.
	 */
	private void setInsertMode(boolean bInsert, boolean bAutoUpdateAfterInsert){
		this.bInsertMode = bInsert;
		this.bReplaceAfterInsert = bAutoUpdateAfterInsert;
		this.adapterJugadas.setEditMode(bInsert);
		this.adapterJugadas.notifyDataSetChanged();
		this.controlFadeEditMode();
	}

	
	/**
	 * Unlike setInsertMode, it stores no replace flag and calls no fade update.
	 */
	private void setUpdateMode(boolean bUpdate){
		this.bUpdateMode = bUpdate;
		this.adapterJugadas.setEditMode(bUpdate);
		this.adapterJugadas.notifyDataSetChanged();
	}

	
	private boolean isInsertMode(){
		return(this.bInsertMode);
	}
	
	
	private boolean isUpdateMode(){
		return(bUpdateMode);
	}
	
	
	/**
	 * True while an insert or an update is in progress; the two flags are set separately.
	 */
	private boolean isEditMode(){
		return(bInsertMode || bUpdateMode);
	}
	
	
	private boolean isFilterMode(){
		return(bFilterMode);
	}
	
	
	/**
	 * Needs positionEventoEdit to be a valid row. The selected play's id tells the controller
	 * where the insert goes; true marks it as an insert, not an update.
	 */
	private void insertarJugada(boolean autoUpdateAfterInsert){
		setInsertMode(true, autoUpdateAfterInsert);
		
		Evento eventoInsercion = adapterJugadas.getItem(positionEventoEdit);	//Obtenemos jugada para controlar el orden y datos de insercion
		partidoController.setEditMode(eventoInsercion.getIdJugada(), true, autoUpdateAfterInsert);
		
		// Si la jugada es un cambio, se abre directamente el cambio
		if(autoUpdateAfterInsert && isEventoCambio(eventoInsercion)) clickCambio();
	}


	// Para el modo de insercion
	private void endAccionInsertMode(ArrayList<Evento> arrayEvento){
		// Does nothing unless an insert is active, so a repeated call cannot end the controller
		// edit twice.
		if(isInsertMode()){
			// Insert mode is cleared before the controller call, so the list leaves edit mode even
			// if endEditMode throws; the error is only shown in a dialog.
			setInsertMode(false, false);
			try{
				partidoController.endEditMode(arrayEvento);
			}catch(Exception exc){
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_end_insert) + ": " + exc.getMessage(), "OK", null, true);
			}
		}
	}
	
	
	/**
	 * Puts the list in update mode, tells the controller to edit the selected play (false, false:
	 * not an insert, no auto-update), and moves to screen state 3, where keypad digits go to that
	 * play.
	 */
	private void editarJugada(){
		setUpdateMode(true);
		
		Evento eventoEdicion = adapterJugadas.getItem(positionEventoEdit);	//Obtenemos jugada para controlar el orden y datos de insercion
		partidoController.setEditMode(eventoEdicion.getIdJugada(), false, false);
		
		configurarPantallaPartido(3);
	}
	
	
	/**
	 * Errors from the controller are passed to the caller, and in that case the selection stays as
	 * it was.
	 */
	private void eliminarJugada() throws Exception{
		Evento eventoBorrado = adapterJugadas.getItem(positionEventoEdit);
		partidoController.eliminarJugada(eventoBorrado.getIdJugada());
		adapterJugadas.clearSelection();
		adapterJugadas.notifyDataSetChanged();
	}
	
	
	/**
	 * Flips the warning of the selected play and gives the same new value to the adjacent rows
	 * that share its play id. Rows 4-6 with id 12 and row 3 with id 11: selecting row 5 sets 5, 4
	 * and 6, and stops at 3 and at row 7.
	 */
	private void marcarWarning(){
		Evento evento = adapterJugadas.getItem(positionEventoEdit);
		int idJugada = evento.getIdJugada();
		// Every row in the run gets this one value; they are not toggled one by one, so rows that
		// differed end up the same.
		boolean warning = !evento.getWarning();
		evento.setWarning(warning);
		
		// Antes
		boolean controlAntes = false;
		int iAntes = positionEventoEdit - 1;
		while((iAntes >= 0) && !controlAntes){
			try{
				evento = adapterJugadas.getItem(iAntes);
				if((evento != null) && (evento.getIdJugada() == idJugada)){
					evento.setWarning(warning);
				}else{
					controlAntes = true;
				}
			}catch(Exception exc){
				controlAntes = true;
			}
			--iAntes;	
		}
		
		// Despues
		boolean controlDespues = false;
		int iDespues = positionEventoEdit + 1;

		while((iDespues < adapterJugadas.getCount()) && !controlDespues){
			try{
				evento = adapterJugadas.getItem(iDespues);
				if((evento != null) && (evento.getIdJugada() == idJugada)){
					evento.setWarning(warning);
				}else{
					controlDespues = true;
				}
			}catch(Exception exc){
				controlDespues = true;
			}
			++iDespues;
		}
		

		// The selection is cleared after the toggle, so a later action needs a new row choice.
		positionEventoEdit = -1;
		adapterJugadas.notifyDataSetChanged();	
	}
	
	
	
	
	/**
	 * Leaving the reports panel always goes back to screen state 0.
	 */
	private void cerrarInformes(View view){
		configurarPantallaPartido(0);
	}



	/**
	 * Runs the checks in a fixed order and stops at the first failure. A bad email blocks closing,
	 * a missing protest report offers to write a generic one, and a missing disqualification
	 * report lets the user confirm and close anyway.
	 */
	private void cerrarPartido(View view){
		String mensajeError = null;
		
		// Controles previos
		if(controlEmailActaFormacion() == false){
			mensajeError = getString(R.string.txt_error_email_envio_acta_modo_formacion);
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), mensajeError, getString(R.string.OK), null, true);
			return;
		}else if(controlExisteInformeProtesta() == false){
			mensajeError = getString(R.string.msg_control_falta_informe_protesta);
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
									 mensajeError, getString(R.string.OK), new DialogInterface.OnClickListener() {
													    @Override
													    public void onClick(DialogInterface dialog, int which) {
															nuevoInformeGenerico();
														}
													}, true);
			return;
		}else if(controlExisteInformeDescalifiacion() == false){
			mensajeError = getString(R.string.msg_control_falta_informe_descalifiacion);
			// Only one button has a listener; it closes the match despite the missing report, and
			// the other button just closes the dialog.
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), mensajeError, getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cerrarPartido();
				}
			}, true);
			
			return;
		}
		

		// Cierre sin mas controles	
		cerrarPartido();
	}


	/**
	 * Applies only in training mode; an empty field passes, and any other text must match
	 * Patterns.EMAIL_ADDRESS after trimming.
	 */
	private boolean controlEmailActaFormacion(){
		boolean bOk = true;

		if(PartidoController.isModoFormacion(user)){
			String emailFIABAtmp = txt_informes_email_acta_formacion.getText().toString().trim();
			if(emailFIABAtmp.length() > 0){
				if(Patterns.EMAIL_ADDRESS.matcher(emailFIABAtmp).matches() == false) bOk = false;
			}
		}
		
		return(bOk);
	}


	
	/**
	 * Fails only when the controller reports one of the three checked plays and no GENERICO or
	 * OTROS report exists; with none of those plays it always passes.
	 */
	private boolean controlExisteInformeDescalifiacion(){
		boolean bOk = true;
		
		if(partidoController.existeJugadaFaltaDoGD() || partidoController.existeJugadorFaltaUT() || partidoController.existeJugadaFaltaF()){
			if((existeInformeGenerico() == false) && (existeInformeOtros() == false)) bOk = false;
		}
		
		return(bOk);
	}
	
	
	
	/**
	 * Linear scan that stops at the first GENERICO report; an empty list gives false.
	 */
	private boolean existeInformeGenerico(){
		boolean bInfGenerico = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfGenerico == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.GENERICO.equals(informe.getTipoInforme())){
				bInfGenerico = true;
			}
			
			++i;
		}
		
		return(bInfGenerico);
	}
	
	
	/**
	 * Same scan as existeInformeGenerico, for OTROS reports.
	 */
	private boolean existeInformeOtros(){
		boolean bInfOtros = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfOtros == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.OTROS.equals(informe.getTipoInforme())){
				bInfOtros = true;
			}
			
			++i;
		}
		
		return(bInfOtros);
	}
	
	
	
	/**
	 * Matches either a local or a visiting protest report; an empty list gives false.
	 */
	private boolean existeInformeProtesta(){
		boolean bInfProtesta = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfProtesta == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informe.getTipoInforme()) || 
			   Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informe.getTipoInforme())){
				bInfProtesta = true;
			}
			
			++i;
		}
		
		return(bInfProtesta);
	}



	

	/**
	 * Second stage of closing: every missing signature is reported in one dialog, and only when
	 * none is missing does the main signature panel open, skipping the player choice.
	 */
	private void cerrarPartido(){
		String[] mensajeError = new String[1];
		
		// Controles previos
		if(comprobacionesFirmas(mensajeError) == false){
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), mensajeError[0], getString(R.string.OK), null, true);
			return;
		}
		
		// Mostramos firma
		String tipoFirma = Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString(); 
		boolean bSaltarSeleccionJugador = true;
		lanzarPanelFirma(tipoFirma, bSaltarSeleccionJugador);
	}


	
	/**
	 * Collects every missing item as newline-separated messages, not just the first, so the user
	 * sees them all at once. mensajeError must hold at least one slot, and slot 0 is always
	 * written, with "" when all pass.
	 */
	private boolean comprobacionesFirmas(String[] mensajeError){
		boolean bOk = true;
		Firma firma = null;
		String mensajeErrorTmp = "";
		
		// The first referee is required whatever the template says; only this check asks for a
		// person, not for a signature.
		if((partidoController.getArbitro1() == null) || "".equals(partidoController.getArbitro1().getId())){
			mensajeErrorTmp += getString(R.string.msg_control_falta_arbitro1) + "\n";
			bOk = false;
		}
		
		
		// Each later check applies only when its template position is '1' and the person is set
		// with a non-empty id; then a stored signature with non-empty serialized text is needed.
		if(partidoController.isConfigTemplate(11, '1') && (partidoController.getArbitro2() != null) && !"".equals(partidoController.getArbitro2().getId())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_arbitro2) + "\n";
				bOk = false;
			}
		}
			
		
		if(partidoController.isConfigTemplate(12, '1') && (partidoController.getArbitro3() != null) && !"".equals(partidoController.getArbitro3().getId())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_arbitro3) + "\n";
				bOk = false;
			}
		}
		
		// From here on, the person must also have a non-empty composed name before the signature
		// is asked for.
		if(partidoController.isConfigTemplate(13, '1') && (partidoController.getDelegadoCampo() != null) && !"".equals(partidoController.getDelegadoCampo().getId()) && !"".equals(partidoController.getDelegadoCampo().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_delegado_campo) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(14, '1') && (partidoController.getComisario() != null) && !"".equals(partidoController.getComisario().getId()) && !"".equals(partidoController.getComisario().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.COMISARIO_516);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_comisario) + "\n";
				bOk = false;
			}
		}
			
		
		// One template position covers two people, each checked on their own, so both can add a
		// message.
		if(partidoController.isConfigTemplate(15, '1')){
			if((partidoController.getAnotador() != null) && !"".equals(partidoController.getAnotador().getId()) && !"".equals(partidoController.getAnotador().getNombreCompuesto())){
				firma = partidoController.getFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
				if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
					mensajeErrorTmp += getString(R.string.msg_control_falta_firma_anotador) + "\n";
					bOk = false;
				}
			}
			
			if((partidoController.getAyudanteAnotador() != null) && !"".equals(partidoController.getAyudanteAnotador().getId()) && !"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto())){
				firma = partidoController.getFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
				if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
					mensajeErrorTmp += getString(R.string.msg_control_falta_firma_ayudante_anotador) + "\n";
					bOk = false;
				}
			}
		}
		
		if(partidoController.isConfigTemplate(16, '1') && (partidoController.getCrono() != null) && !"".equals(partidoController.getCrono().getId()) && !"".equals(partidoController.getCrono().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_cronometrador) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(17, '1') && (partidoController.getOperador24() != null) && !"".equals(partidoController.getOperador24().getId()) && !"".equals(partidoController.getOperador24().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_operador24) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(51, '1') && (partidoController.getCaller() != null) && !"".equals(partidoController.getCaller().getId()) && !"".equals(partidoController.getCaller().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.CALLER_529);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_caller) + "\n";
				bOk = false;
			}
		}
		
		// Slot 0 is written last, so it holds every message added above.
		mensajeError[0] = mensajeErrorTmp;
		
		return(bOk);
	}
	
	
	
	
	/**
	 * Lays out the reports panel from the match state. Signatures appear only once the match is
	 * FINALIZADO. A closed match hides every report button, where INVISIBLE keeps the space and
	 * GONE collapses it.
	 */
	private void initPanelInformes(){
		boolean bPanelFirmas = false;
		boolean bPanelAnotaciones = false; 

		if(Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
			llyt_informes_firmas.setVisibility(View.VISIBLE);
			bPanelFirmas = true;
		}else{
			llyt_informes_firmas.setVisibility(View.GONE);
		}
		
		
		if(partidoController.isPartidoCerrado()){
			btn_informe_generico.setVisibility(View.INVISIBLE);
			btn_informe_otros.setVisibility(View.INVISIBLE);
			btn_informe_protesta_local.setVisibility(View.INVISIBLE);
			btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
			btn_informes_cerrar_partido.setVisibility(View.GONE);
			llyt_informes_email_acta_formacion.setVisibility(View.GONE);
		}else{
			btn_informe_generico.setVisibility(View.VISIBLE);
			btn_informe_otros.setVisibility(View.VISIBLE);
			// Protest buttons depend only on template position 20 being '1'.
			if(partidoController.isConfigTemplate(20, '1')){
				btn_informe_protesta_local.setVisibility(View.VISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.VISIBLE);
			}else{
				btn_informe_protesta_local.setVisibility(View.INVISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			}
			// The lineup summary needs both the finished-match signature panel and template
			// position 25 set to '1', '2' or '3'.
			if(bPanelFirmas){
				if(partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')){
					btn_informe_alineaciones_resumen.setVisibility(View.VISIBLE);
				}else{
					btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
				}
			}else{
				btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
			}

			if(PartidoController.isModoFormacion(user)){
				llyt_informes_email_acta_formacion.setVisibility(View.VISIBLE);
			}else{
				llyt_informes_email_acta_formacion.setVisibility(View.GONE);
			}
		}
		

		// Vemos si se muestra panel con los datos del protocolo de las anotaciones
		bPanelAnotaciones = partidoController.isConfigTemplate(13, '1') || partidoController.isConfigTemplate(13, '2') ||
				partidoController.isConfigTemplate(14, '1') || partidoController.isConfigTemplate(14, '2') ||
				partidoController.isConfigTemplate(15, '1') || partidoController.isConfigTemplate(15, '2') ||
				partidoController.isConfigTemplate(16, '1') || partidoController.isConfigTemplate(16, '2') ||
				partidoController.isConfigTemplate(17, '1') || partidoController.isConfigTemplate(17, '2');

		// Resizing runs last, once both panel flags are final.
		redimensionarPanelInformes(bPanelFirmas, bPanelAnotaciones);
	}


}
