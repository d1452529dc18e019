/*
 * Wires the match scoreboard widgets to a PartidoController. Each listener checks guard methods,
 * often asks for a yes/no confirmation through MessageDialog, and then starts or ends the match or
 * a period, zeroes the clock seconds, toggles or edits the clock, advances possession, or opens
 * the timeout screen. Activity fields carry shared state: bLocalLeft decides what the side arrows
 * send and is flipped when the teams change ends. The two flag-warning booleans are re-armed
 * whenever team fouls reset. Each action catches controller exceptions and shows them in a dialog
 * with the exception message appended.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import com.bravoria.actadigital.widgets.PistaImageView;
import java.util.ArrayList;

/**
 * Holds the widget references and match-side state that the listeners registered in
 * asignarEventosWidgetsMarcador read and change. Those listeners run from Android touch and click
 * callbacks, and the delayed clock check is posted through a Handler on the same thread.
 */
public class PartidoActivity extends Activity {
    
    // *************************************************************************
    // * 
    // * DECLARACION DE VARIABLES GLOBALES A LA CLASE
    // * 
    // *************************************************************************
    
    // WIDGETS DEL MARCADOR Y DE LA PISTA.
    private FrameLayout flyt_marcador = null;
    /**
     * Court view. When the teams change ends at half time, intercambiarNombreEquipos is called in
     * the same step that flips bLocalLeft, so the drawn names and the side arrows stay in
     * agreement.
     */
    private PistaImageView img_partido_pista = null;
    /**
     * Clock area. Its click listener counts taps to tell a single tap, which starts or stops the
     * clock, from a double tap, which opens time editing.
     */
    private LinearLayout llyt_marcador_tiempo = null;
    /**
     * Start and end of match buttons. Both ask for a yes/no confirmation before calling the
     * controller, and ending also switches to screen state 14 when the controller call succeeds.
     */
    private ImageButton imgbtn_start_match = null;
    private ImageButton imgbtn_end_match = null;
    /**
     * Start and end of period buttons. Ending a period can chain up to three dialogs, depending on
     * half time, extra time, a tie and template settings 45 and 38.
     */
    private ImageButton imgbtn_start_period = null;
    private ImageButton imgbtn_end_period = null;
    /**
     * Sets the clock seconds to zero, and only while controlPartidoEnJuego passes.
     */
    private ImageButton imgbtn_seg_cero = null;
    /**
     * Possession arrows. Up always passes false to SiguientePosesion, while left and right pass a
     * value derived from bLocalLeft, so their meaning follows the side the local team is on.
     */
    private ImageButton imgbtn_posesion_up = null;
    private ImageButton imgbtn_posesion_right = null;
    private ImageButton imgbtn_posesion_left = null;
    /**
     * Timeouts area. A click here in edit mode clears the current play and switches to screen
     * state 15.
     */
    private RelativeLayout rlyt_marcador_touts = null;
    
    // CONTROLADOR DEL PARTIDO.
    private PartidoController partidoController = null;
    
    // Indica si el equipo local esta en el lado izquierdo de la pista.
    private boolean bLocalLeft = true;
    
    // Indica si ya se ha marcado la posesion inicial.
    private boolean posesionInicial = false;
    
    // Este arraylist contiene los eventos de un tiempo que cambia.
    private ArrayList<Evento> listaEventosEditTime = null;
    
    // Estas dos variables indican si se debe mostrar el aviso del cambio de color de las banderas de falta/personal.
    private boolean bAvisarColorBanderaLocal = true;
    /**
     * Both flags are set back to true together whenever the controller reports that team fouls
     * reset for the next period, right before that period change is applied. This lets each team's
     * warning be shown again in the new period.
     */
    private boolean bAvisarColorBanderaVisit = true;
    
    // *************************************************************************************************************************
    private void asignarEventosWidgetsMarcador() {
        // *********************************************************************
        // * ZONA DE EVENTOS PARA LOS WIDGETS DEL MARCADOR                     *
        // *********************************************************************
        
        // MARCADOR
        OnSwipeTouchListener onSwipeMarcador = new OnSwipeTouchListener(PartidoActivity.this) {

            // A swipe down switches to screen state 2, but only in edit mode and when template
            // setting 38 is '0'. The same handler is repeated in every gesture listener below, so
            // a swipe that lands on any of these buttons behaves the same as one on the frame.
            @Override
            public void onSwipeDown() {
                // Segun la configuracion 38 del template, se cambia la pantalla del partido al estado 2.
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

        };
        // Registered as a touch listener, not a click listener, so OnSwipeTouchListener receives
        // the raw motion events that its swipe and tap callbacks are built from.
        flyt_marcador.setOnTouchListener(onSwipeMarcador);
        
        // INICIO DE PARTIDO
        OnSwipeTouchListener onSwipeInicioPartido = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to start the match. The edit-mode and filter-mode guards must both pass before
            // the confirmation appears. The method returns true in every case, including when a
            // guard fails and nothing is shown.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {
                    
                    // Este mensaje requiere respuesta del usuario.
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  getString(R.string.msg_partido_iniciar_partido), 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      // Accion que realiza segun respuesta Si en el MessageDialog.
                                                      // se inicia el partido.
                                                      // controlar errores de la accion.
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // Runs only on the SI answer. The NO slot is null,
                                                          // so declining runs no code of this class and leaves
                                                          // the match unstarted.
                                                          try {
                                                              // If InicioPartido throws, the two fade updates are
                                                              // skipped and the error dialog is shown instead. The
                                                              // possession and start-of-match indicators therefore
                                                              // only change after a successful start.
                                                              partidoController.InicioPartido();
                                                              controlFadePosesion();
                                                              controlFadeInicioPartido();
                                                          } catch (Exception e) {
                                                              // The error text is the fixed resource prefix, then
                                                              // ": ", then the exception message. A null message
                                                              // appears as the word null, through Java string
                                                              // concatenation.
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + e.getMessage(),
                                                                                       "OK", null, true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }

                return true;
            }

        };
        imgbtn_start_match.setOnTouchListener(onSwipeInicioPartido);
        
        // FIN DE PARTIDO
        OnSwipeTouchListener onSwipeFinPartido = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to end the match. With template setting 38 at '1' the confirmation includes the
            // final score. Any other value uses the plain end-of-match text. The swipe-down
            // handlers act on '0', so they and this score text never apply together.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {

                    // Se prepara el mensaje segun parametro para mostrar puntuacion.
                    String sMensaje = getString(R.string.msg_partido_finalizar_partido);
                    if (partidoController.isConfigTemplate(38, '1')) {
                        // Para mostrar el mensaje con la informacion del resultado final...
                        int iPuntosLocal     = partidoController.getPuntosLocal();
                        // Example of the adjustment below: the live score is 62-58, the locked
                        // scoreboard is active and setting 39 is '1' or '2'. If the locked local
                        // points are below the locked visitor points, the visitor becomes
                        // 62+50=112 and the text reads 62 - 112. Otherwise the local becomes
                        // 58+50=108, reading 108 - 58. Equal locked points fall into the else
                        // branch, which favours the local team.
                        int iPuntosVisitante = partidoController.getPuntosVisitante();
                        // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                        if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                            // 50 puntos de ventaja segun el marcador bloqueado.
                            if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                // Only one side is overwritten and the other keeps its live total,
                                // so the displayed gap is exactly 50 whatever the live score was.
                                iPuntosVisitante = (iPuntosLocal + 50);
                            } else {
                                iPuntosLocal = (iPuntosVisitante + 50);
                            }
                        }
                        // The score is passed as a single format argument, local first, in the
                        // form "local - visitor".
                        sMensaje = getString(R.string.msg_partido_finalizar_partido_puntos, iPuntosLocal + " - " + iPuntosVisitante);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // resetJugadaActual runs before the try, so the
                                                          // current play is cleared even if FinalPartido then
                                                          // throws.
                                                          resetJugadaActual();
                                                          try {
                                                              partidoController.FinalPartido();
                                                              
                                                              // Reached only when FinalPartido returns normally.
                                                              // On an exception the screen state stays as it was
                                                              // and the error dialog is shown instead.
                                                              configurarPantallaPartido(14);
                                                          } catch (Exception e) {
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_partido) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }

                return true;
            }

        };
        imgbtn_end_match.setOnTouchListener(onSwipeFinPartido);
        
        // INICIO DE PERIODO
        OnSwipeTouchListener onSwipeInicioPeriodo = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to start a period. The text warns of an extra period without a tie only when the
            // next period is extra time and the score is not level. A tied extra period, or any
            // regular period, uses the normal start text.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {
                    
                    // Se prepara segun el tipo de periodo que se quiere iniciar.
                    boolean bShowMsgPeriodoExtra = partidoController.isNextPeriodoExtraTime() && !partidoController.isEmpate() ? true : false;
                    // NORMAL
                    String sMensaje = getString(R.string.msg_partido_iniciar_periodo);
                    // EXTRA
                    if (bShowMsgPeriodoExtra) {
                        sMensaje = getString(R.string.msg_partido_iniciar_periodo_extra_no_empate);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // The current play is cleared before InicioPeriodo
                                                          // and outside the try, so it is discarded even when
                                                          // starting the period fails.
                                                          resetJugadaActual();
                                                          try {
                                                              // After a successful start, template setting 25 with
                                                              // value '1', '2' or '3' opens the changes dialog
                                                              // through clickCambio straight away. Any other value
                                                              // leaves it closed. An exception from InicioPeriodo
                                                              // jumps to the catch, so clickCambio is then never
                                                              // reached.
                                                              partidoController.InicioPeriodo();
                                                              
                                                              // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                              if (partidoController.isConfigTemplate(25, '1') ||
                                                                  partidoController.isConfigTemplate(25, '2') ||
                                                                  partidoController.isConfigTemplate(25, '3')) {
                                                                  clickCambio();
                                                              }
                                                              
                                                          } catch (Exception e) {
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_iniciar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );

                }
                return true;           
            }

        };
        imgbtn_start_period.setOnTouchListener(onSwipeInicioPeriodo);
        
        // FIN DE PERIODO
        OnSwipeTouchListener onSwipeFinPeriodo = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to end the period. The confirmation only changes its wording here:
            // existeJugadaPeriodo returning false selects the text for a period with no plays. The
            // real branching happens after SI, in three cases: half time, next period is extra
            // time, or any other period.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {

                    // Se prepara segun si existe algun evento de tipo jugada en el periodo actual.
                    boolean bExisteJugadaPeriodoActual = partidoController.existeJugadaPeriodo();
                    // Si hay jugadas.
                    String sMensaje = getString(R.string.msg_partido_finalizar_periodo);
                    // Si no hay jugadas.
                    if (!bExisteJugadaPeriodoActual) {
                        // This wording difference is the only effect of existeJugadaPeriodo. The
                        // actions after SI are the same whether or not the period had plays.
                        sMensaje = getString(R.string.msg_partido_finalizar_periodo_sin_jugadas);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // Borrar la jugada actual si esta en marcha.
                                                          resetJugadaActual();
                                                          
                                                          // This try directly covers the half-time and
                                                          // ordinary branches. The extra-time branch only
                                                          // builds dialogs here, and their listeners run
                                                          // later, outside this try, which is why each of them
                                                          // has its own try/catch.
                                                          try {
                                                              // Se prepara segun el tipo de periodo que se quiere finalizar.
                                                              boolean bMediaParte   = partidoController.isMediaParte();
                                                              
                                                              // Half time: the period is closed and the next one
                                                              // opened immediately, before asking about changing
                                                              // ends. The new period has therefore already started
                                                              // whichever answer is given.
                                                              if (bMediaParte) {
                                                                  
                                                                  // Se indica si se resetean las faltas actuales.
                                                                  if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                      bAvisarColorBanderaLocal = true;
                                                                      bAvisarColorBanderaVisit = true;
                                                                  }
                                                                  
                                                                  // Finalizar el periodo y volver a inicar el nuevo.
                                                                  partidoController.FinalPeriodo();
                                                                  // If FinalPeriodo throws, InicioPeriodo is not
                                                                  // reached and the change-of-ends dialog is never
                                                                  // shown. If InicioPeriodo throws, the period has
                                                                  // already been closed. In both cases the outer catch
                                                                  // shows the end-of-period error text.
                                                                  partidoController.InicioPeriodo();
                                                                  // Mostrar siguiente dialogo si se quiere cambiar el campo o no.
                                                                  MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                getString(R.string.app_name), 
                                                                                                getString(R.string.msg_partido_cambiar_campo), 
                                                                                                getString(R.string.NO), 
                                                                                                getString(R.string.SI), 
                                                                                                new DialogInterface.OnClickListener() {
                                                                                                    // NO to changing ends: the sides stay as they are,
                                                                                                    // and only the template 25 check for opening the
                                                                                                    // changes dialog runs.
                                                                                                    @Override
                                                                                                    public void onClick(DialogInterface dialog,
                                                                                                                        int which) {
                                                                                                        // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                        if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                            partidoController.isConfigTemplate(25, '2') ||
                                                                                                            partidoController.isConfigTemplate(25, '3')) {
                                                                                                            clickCambio();
                                                                                                        }
                                                                                                    }
                                                                                                }, 
                                                                                                new DialogInterface.OnClickListener() {
                                                                                                    // SI to changing ends: the court view names are
                                                                                                    // swapped, bLocalLeft is flipped and the new value
                                                                                                    // is pushed to the controller, so all three agree.
                                                                                                    // Example: with bLocalLeft true, the left arrow
                                                                                                    // passed false to SiguientePosesion; after this swap
                                                                                                    // it passes true.
                                                                                                    @Override
                                                                                                    public void onClick(DialogInterface dialog,
                                                                                                                        int which) {
                                                                                                        // Girar los nombres de los equipos y cambiar de lado.
                                                                                                        img_partido_pista.intercambiarNombreEquipos();
                                                                                                        // This is a flip, not an assignment, so answering SI
                                                                                                        // at every half time alternates the sides each time
                                                                                                        // rather than fixing them.
                                                                                                        bLocalLeft = !bLocalLeft;
                                                                                                        partidoController.setLocalLeft(bLocalLeft);

                                                                                                        // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                        if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                            partidoController.isConfigTemplate(25, '2') ||
                                                                                                            partidoController.isConfigTemplate(25, '3')) {
                                                                                                            clickCambio();
                                                                                                        }
                                                                                                    }
                                                                                                },
                                                                                                true
                                                                                                );
                                                              } else if (partidoController.isNextPeriodoExtraTime()) {
                                                                  // Se prepara segun si hay o no empate.
                                                                  if (partidoController.isEmpate() && partidoController.isConfigTemplate(45, '0')) {
                                                                      // A tie with template setting 45 at '0': the user is
                                                                      // not asked a question, only told that an extra
                                                                      // period is needed, with the score shown. Pressing
                                                                      // OK is what actually closes this period and opens
                                                                      // the next one.
                                                                      int iPuntosLocal     = partidoController.getPuntosLocal();
                                                                      int iPuntosVisitante = partidoController.getPuntosVisitante();
                                                                      // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                                                                      if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                                                                          // 50 puntos de ventaja segun el marcador bloqueado.
                                                                          if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                                                              // Same locked-scoreboard rule as for ending the
                                                                              // match: the side ahead on the locked score gets the
                                                                              // other side's live total plus 50. Example: live
                                                                              // 80-80 with locked 10-30 becomes 80 - 130.
                                                                              iPuntosVisitante = (iPuntosLocal + 50);
                                                                          } else {
                                                                              iPuntosLocal = (iPuntosVisitante + 50);
                                                                          }
                                                                      }
                                                                      // Formatted as "local - visitor" from the possibly
                                                                      // adjusted values.
                                                                      String sMensajePeriodoExtraNecesario = getString(R.string.msg_partido_periodo_extra_necesario, iPuntosLocal + " - " + iPuntosVisitante);
                                                                      
                                                                      // Aviso de la necesidad de un periodo extra.
                                                                      MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), sMensajePeriodoExtraNecesario, "OK",
                                                                                               new DialogInterface.OnClickListener() {

                                                                                                   // OK listener: it clears the current play, then
                                                                                                   // checks fouls, closes and opens the period and
                                                                                                   // applies the template 25 rule. This dialog passes
                                                                                                   // false as its last argument, where the other
                                                                                                   // dialogs here pass true.
                                                                                                   @Override
                                                                                                   public void onClick(DialogInterface arg0,
                                                                                                                       int arg1) {
                                                                                                       // Called again because this listener runs later,
                                                                                                       // when OK is pressed. The earlier reset happened
                                                                                                       // when the end-of-period confirmation was accepted.
                                                                                                       resetJugadaActual();
                                                                                          
                                                                                                       try {
                                                                                                           // Se indica si se resetean las faltas actuales.
                                                                                                           if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                               bAvisarColorBanderaLocal = true;
                                                                                                               bAvisarColorBanderaVisit = true;
                                                                                                           }
                                                                                                           
                                                                                                           // Finalizar el periodo y volver a inicar el nuevo.
                                                                                                           partidoController.FinalPeriodo();
                                                                                                           partidoController.InicioPeriodo();
                                                                                          
                                                                                                           // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                           if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                               partidoController.isConfigTemplate(25, '2') ||
                                                                                                               partidoController.isConfigTemplate(25, '3')) {
                                                                                                               clickCambio();
                                                                                                           }
                                                                                                       } catch (Exception e) {
                                                                                                           // Errors here surface only when OK is pressed, long
                                                                                                           // after the outer catch has finished, so this catch
                                                                                                           // is their only handler.
                                                                                                           MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                    true);
                                                                                                       }
                                                                                                   }
                                                                                          
                                                                                               }, 
                                                                                               false
                                                                                               );
                                                                  } else {
                                                                      // Se da la opcion al usuario de finalizar el partido o iniciar otro periodo adicional.
                                                                      String sThirdMsg = getString(R.string.msg_partido_finalizar_partido);
                                                                      // Reached when there is no tie, or a tie with
                                                                      // setting 45 other than '0'. The user is offered to
                                                                      // end the match. The text is the end-of-match
                                                                      // message, with the score when setting 38 is '1',
                                                                      // built exactly as on the end-of-match button.
                                                                      if (partidoController.isConfigTemplate(38, '1')) {
                                                                          // Para mostrar el mensaje con la informacion del resultado final...
                                                                          int iPuntosLocal     = partidoController.getPuntosLocal();
                                                                          int iPuntosVisitante = partidoController.getPuntosVisitante();
                                                                          // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                                                                          if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                                                                              // 50 puntos de ventaja segun el marcador bloqueado.
                                                                              if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                                                                  // The same 50-point rule appears in three places in
                                                                                  // this method. All copies must be kept in step if
                                                                                  // the rule changes.
                                                                                  iPuntosVisitante = (iPuntosLocal + 50);
                                                                              } else {
                                                                                  iPuntosLocal = (iPuntosVisitante + 50);
                                                                              }
                                                                          }
                                                                          sThirdMsg = getString(R.string.msg_partido_finalizar_partido_puntos, iPuntosLocal + " - " + iPuntosVisitante);
                                                                      }
                                                                      // The listener order follows the other yes/no
                                                                      // dialogs: the first listener is for NO (do not end
                                                                      // the match) and the second for SI (end it).
                                                                      MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                    getString(R.string.app_name),
                                                                                                    sThirdMsg,
                                                                                                    getString(R.string.NO),
                                                                                                    getString(R.string.SI),
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        
                                                                                                        // NO: if the score is not tied, the user must
                                                                                                        // confirm again before an extra period starts
                                                                                                        // without a tie. If it is tied, the next period
                                                                                                        // starts directly with no further question.
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                                                                            // si no hay empate preguntar si se quiere iniciar un periodo extra
                                                                                                            if (!partidoController.isEmpate()) {
                                                                                                                // Second confirmation. Its NO slot is null, so
                                                                                                                // declining leaves this code without closing the
                                                                                                                // period or ending the match.
                                                                                                                MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                                                              getString(R.string.app_name),
                                                                                                                                              getString(R.string.msg_partido_iniciar_periodo_extra_no_empate),
                                                                                                                                              getString(R.string.NO),
                                                                                                                                              getString(R.string.SI),
                                                                                                                                              null,
                                                                                                                                              new DialogInterface.OnClickListener() {
                                                                                                                                                  
                                                                                                                                                  @Override
                                                                                                                                                  public void onClick(DialogInterface arg0, int arg1) {
                                                                                                                                                      resetJugadaActual();
                                                                                                                                                      try {
                                                                                                                                                          // si hay que resetear las faltas del equipo al ser un nuevo periodo se deberá avisar el cambio de color.
                                                                                                                                                          if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                                                                              bAvisarColorBanderaLocal = true;
                                                                                                                                                              bAvisarColorBanderaVisit = true;
                                                                                                                                                          }
                                                                      
                                                                                                                                                          // finalizar el periodo y volver a inicar el nuevo
                                                                                                                                                          partidoController.FinalPeriodo();
                                                                                                                                                          // Same check-then-advance order as the other
                                                                                                                                                          // branches, so the foul flags are re-armed before
                                                                                                                                                          // the period change is applied.
                                                                                                                                                          partidoController.InicioPeriodo();
                                                                      
                                                                                                                                                          // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                                                                          if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                                                                              partidoController.isConfigTemplate(25, '2') ||
                                                                                                                                                              partidoController.isConfigTemplate(25, '3')) {
                                                                                                                                                              clickCambio();
                                                                                                                                                          }
                                                                                                                                                      } catch (Exception e) {
                                                                                                                                                          MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                                                                   true);
                                                                                                                                                      }
                                                                                                                                                  }
                                                                                                                                              },
                                                                                                                                              true
                                                                                                                                              );
                                                                                                            } else {
                                                                                                                // si se produce un empate, iniciaremos otro periodo extra
                                                                                                                try {
                                                                                                                
                                                                                                                    // si hay que resetear las faltas del equipo al ser un nuevo periodo se deberá avisar el cambio de color.
                                                                                                                    if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                                        // Tied-score path: no extra confirmation is shown.
                                                                                                                        // The current play was cleared when the
                                                                                                                        // end-of-period confirmation was accepted and is not
                                                                                                                        // cleared again here.
                                                                                                                        bAvisarColorBanderaLocal = true;
                                                                                                                        bAvisarColorBanderaVisit = true;
                                                                                                                    }
                                                                                                                    
                                                                                                                    // finalizar el periodo y volver a inicar el nuevo
                                                                                                                    partidoController.FinalPeriodo();
                                                                                                                    partidoController.InicioPeriodo();
                                                                                    
                                                                                                                    // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                                    if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                                        partidoController.isConfigTemplate(25, '2') ||
                                                                                                                        partidoController.isConfigTemplate(25, '3')) {
                                                                                                                        clickCambio();
                                                                                                                    }
                                                                                                                } catch (Exception e) {
                                                                                                                    MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                             true);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }, 
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        
                                                                                                        // SI: FinalPeriodo is called before FinalPartido, so
                                                                                                        // the running period is closed first. If either call
                                                                                                        // throws, the rest is skipped and the end-of-match
                                                                                                        // error text is shown.
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                                                                            try {
                                                                                                                partidoController.FinalPeriodo();
                                                                                                                partidoController.FinalPartido();
                                                                                                                
                                                                                                                // Screen state 14 is set only when both calls return
                                                                                                                // normally, just as on the end-of-match button.
                                                                                                                configurarPantallaPartido(14);
                                                                                                            } catch (Exception e) {
                                                                                                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_partido) + ": " + e.getMessage(), "OK", null,
                                                                                                                                         true);
                                                                                                            }
                                                                                                        }
                                                                                                    },
                                                                                                    true
                                                                                                    );
                                                                  }
                                                              } else {
                                                                  // Se indica si se resetean las faltas actuales.
                                                                  if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                      // Any other period (not half time, and the next
                                                                      // period is not extra time): no further dialog. It
                                                                      // checks fouls, closes and opens the period, then
                                                                      // applies the template 25 rule, all inside the outer
                                                                      // try.
                                                                      bAvisarColorBanderaLocal = true;
                                                                      bAvisarColorBanderaVisit = true;
                                                                  }
                                                                  
                                                                  // finalizar el periodo y volver a inicar el nuevo
                                                                  partidoController.FinalPeriodo();
                                                                  partidoController.InicioPeriodo(); 
                                                              
                                                                  // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                  if (partidoController.isConfigTemplate(25, '1') ||
                                                                      partidoController.isConfigTemplate(25, '2') ||
                                                                      partidoController.isConfigTemplate(25, '3')) {
                                                                      clickCambio();
                                                                  }                                   
                                                              }

                                                          } catch (Exception e) {
                                                              // Catches failures from the half-time and ordinary
                                                              // branches and from building the extra-time dialogs.
                                                              // Failures inside those dialogs' listeners are
                                                              // handled by their own catches.
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }
                return true;            
            }

        };
        // Every nested listener reaches partidoController and the flags through the activity
        // instance, so each one reads the values current when it is pressed, not when its dialog
        // was built.
        imgbtn_end_period.setOnTouchListener(onSwipeFinPeriodo);
        
        // 0 SEGUNDOS
        OnSwipeTouchListener onSwipeSegCero = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap sets the clock seconds to zero. Besides edit and filter mode it needs
            // controlPartidoEnJuego, and it shows neither a confirmation nor an error dialog.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoEnJuego()) {
                    
                    // Tan fácil como cargar los segundos del reloj a 0.
                    partidoController.segundosRelojCero();
                }
                return true;            
            }

        };
        imgbtn_seg_cero.setOnTouchListener(onSwipeSegCero);
       
        // RELOJ
        llyt_marcador_tiempo.setOnClickListener(new View.OnClickListener() {
            
            // Esta variable es para el onDobleClick que requerimos en este evento.
            int doubleClickControl = 0;
            
            // Counts taps in a field of this listener object. Only the first tap posts the check,
            // 350 ms later; later taps inside that window just raise the count. Example: two taps
            // 200 ms apart give 2 when the check runs, so time editing opens, while a single tap
            // gives 1 and toggles the clock. Three or more taps reach neither branch and do
            // nothing, but the count is still reset.
            @Override
            public void onClick(View v) {
                // Obtener y Almacenar el numero de click.
                doubleClickControl++;
                
                // Control del Delay rápido entre el primer click y un posible 2 click, para ejecutar el correspondiente evento.
                Handler handler = new Handler();
                // A Handler is created on every tap, but a Runnable is posted only for the first.
                // The Runnable reads the counter when it runs, not when it was created, which is
                // what lets later taps change the outcome.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        // Ejecuciones de 1 y 2 clicks segun control.
                        if (doubleClickControl == 1) {
                            // Single tap: needs edit mode and a match in play, but not filter
                            // mode, unlike the buttons.
                            if (controlAccionEditMode() && controlPartidoEnJuego()) {
                                // Accion de arrancar el cronometro si estaba parado o viceversa.
                                partidoController.toggleRelojPartido();
                            }
                        } else if (doubleClickControl == 2) {
                            // Double tap: the clock is stopped first so the time holds still while
                            // being edited. The current play is then cleared, and a new empty list
                            // replaces any list from a previous edit before screen state 13 is
                            // shown.
                            if (controlAccionEditMode() && controlPartidoEnJuego()) {
                                // Accion de mostrar la pantalla de edicion de tiempo del partido.
                                partidoController.stopRelojPartido();
                                resetJugadaActual();
                                // El arraylist contendrá los cambios de tiempo que se vayan realizando.
                                listaEventosEditTime = new ArrayList<>(0);
                                configurarPantallaPartido(13);
                            }
                        }
                        
                        // Siempre se vuelve a empezar el control de dobles clicks.
                        doubleClickControl = 0;
                    }
                    
                };
                // Despues de 350 milisegundos se ejecutará el evento segun click. 1 o 2 clicks.
                if (doubleClickControl == 1) {
                    // Guarded so only the first tap schedules a check. Without this guard a double
                    // tap would post two Runnables: the first would see 2, act and reset the
                    // counter, and the second would then see 0.
                    handler.postDelayed(r, 350);
                }

            }
        });
        
        // POSESION HACIA ARRIBA
        OnSwipeTouchListener onSwipePosesionUp = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Up arrow: it always passes false, whatever the sides. It is the only arrow that sets
            // posesionInicial and refreshes the possession display through controlFadePosesion.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(false);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                    
                    // Set after the try/catch, so it becomes true even when SiguientePosesion
                    // throws, and controlFadePosesion then runs in both cases.
                    posesionInicial = true;
                    
                    // Mostrar la posesion de quien le toque en ese momento en el marcador.
                    controlFadePosesion();
                }
                
                return true;
            }

        };
        imgbtn_posesion_up.setOnTouchListener(onSwipePosesionUp);
        
        // POSESION HACIA IZQUIERDA
        OnSwipeTouchListener onSwipePosesionLeft = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Left arrow passes !bLocalLeft: false while the local team is on the left, true after
            // the ends are swapped. It neither sets posesionInicial nor calls controlFadePosesion.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(!bLocalLeft);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                }
                return true;
            }

        };
        imgbtn_posesion_left.setOnTouchListener(onSwipePosesionLeft);
        
        // POSESION HACIA DERECHA
        OnSwipeTouchListener onSwipePosesionRight = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Right arrow mirrors the left: it passes bLocalLeft, which is true while the local
            // team is on the left. The two side arrows therefore always send opposite values.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(bLocalLeft);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                }
                return true;
            }

        };
        imgbtn_posesion_right.setOnTouchListener(onSwipePosesionRight);
        
        // TIEMPOS FUERA
        rlyt_marcador_touts.setOnClickListener(new View.OnClickListener() {  
            // A plain click listener, so there is no swipe handling here. Only the edit-mode guard
            // applies, not filter mode, and the current play is cleared before switching to screen
            // state 15.
            @Override
            public void onClick(View v) {
                if (controlAccionEditMode()) {
                    resetJugadaActual();
                    configurarPantallaPartido(15);
                }
            }
        });  
        
        // *********************************************************************
    }
}
