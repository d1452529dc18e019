/*
 * Drives the match screen of the digital scoresheet: it builds a PartidoController for the current
 * match id, derives team colours, a player lookup map, the referee count and the report-template
 * list from it, and then registers listeners through which the controller pushes every change back
 * to the screen. Those listeners are the only path by which clock digits, period, score, team
 * fouls, timeouts, the possession arrow, the clock/period buttons and the event list are
 * refreshed, so the views they touch must be bound before the controller can fire them. State
 * shared between listeners, such as the on-court arrays, bLocalLeft and posesionInicial, lives in
 * fields of the activity.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.interfaces.CuartoPartidoChangeListener;
import com.bravoria.actadigital.interfaces.EstadoAccionesChangeListener;
import com.bravoria.actadigital.interfaces.EstadoBotonesRelojChangeListener;
import com.bravoria.actadigital.interfaces.FaltasEquipoTiemposChangeListener;
import com.bravoria.actadigital.interfaces.FlechaPosesionChangeListener;
import com.bravoria.actadigital.interfaces.JugadoresPistaChangeListener;
import com.bravoria.actadigital.interfaces.ListaEventosChangeListener;
import com.bravoria.actadigital.interfaces.PuntosChangeListener;
import com.bravoria.actadigital.interfaces.RelojPartidoChangeListener;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.MessageDialog;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity whose fields hold the bound views plus the match state that the controller listeners
 * read and update; all listener callbacks write to these views directly.
 */
public class PartidoActivity extends Activity {

    //#region Miembros

    private DisplayMetrics metrics = null;

    /**
     * Selects the smaller layout sizes in redimensionarFaltaP and is passed to the controller when
     * it is created.
     */
    private boolean bIsConfigSmall = false;

    /**
     * Floating panel whose size and centring are computed in redimensionarFaltaP from the screen
     * metrics.
     */
    private FrameLayout flyt_falta_p = null;

    private ListView lvw_jugadas = null;

    private TextView txt_marcador_puntos_local = null;
    private TextView txt_marcador_puntos_visitante = null;
    private TextView txt_marcador_faltas_local = null;
    private TextView txt_marcador_faltas_visitante = null;
    private TextView txt_marcador_tout_local = null;
    private TextView txt_marcador_tout_visitante = null;
    private TextView txt_marcador_periodo = null;
    private TextView txt_marcador_tiempo_pos_0 = null;
    private TextView txt_marcador_tiempo_pos_1 = null;
    private TextView txt_marcador_tiempo_pos_2 = null;
    private TextView txt_marcador_tiempo_pos_3 = null;
    private TextView txt_marcador_tiempo_separator = null;

    /**
     * Overlay that is shown and blinks only while the game clock is running, and is hidden and
     * stopped when the clock halts.
     */
    private FrameLayout flyt_marcador_fade_tic = null;
    /**
     * Animation applied to flyt_marcador_fade_tic by the clock listener on each stopped-to-running
     * change.
     */
    private Animation animSemifadeInOut = null;

    private ImageButton imgbtn_posesion_up = null;
    private ImageButton imgbtn_posesion_right = null;
    private ImageButton imgbtn_posesion_left = null;
    private TextView txt_posesion_equipo = null;

    private LinearLayout llyt_start_match = null;
    private LinearLayout llyt_end_match = null;
    private LinearLayout llyt_start_period = null;
    private LinearLayout llyt_end_period = null;

    /**
     * Match-level clock view; the button-state listener sets it to GONE in both of its branches.
     */
    private View vw_marcador_match = null;
    /**
     * Period-level clock view; the button-state listener sets it to GONE in both of its branches.
     */
    private View vw_marcador_period = null;

    private Button btn_accion_cerrar_partido = null;
    private Button btn_accion_3_minutos = null;
    private Button btn_accion_salto = null;

    private TextView txt_estad_puntos_total_local = null;
    private TextView txt_estad_puntos_total_visitante = null;

    //Identificador del partido
    private String idPartido = "";

    //Objeto controlador del partido
    private PartidoController partidoController = null;

    //Color del equipo local en el partido
    private int colorLocal = Constants.colorLocalDefault;
    //Color del equipo visitante en el partido
    private int colorVisitante = Constants.colorVisitanteDefault;

    //Número de árbitros en el partido
    private int numArbitros = 0;

    //Array con los jugadores en pista del equipo local
    private String[] _enPistaLocal = null;
    //Array con los jugadores en pista del equipo visitante
    private String[] _enPistaVisit = null;

    //Si el equipo local está a la izquierda o no
    private boolean bLocalLeft = true;

    //Indica que se ha establecido la posesión inicial
    private boolean posesionInicial = false;

    //Para búsquedas rápidas entre los jugadores
    private HashMap<String, JugadorPartido> jugadoresPartido = null;

    //Adaptadores
    private ListJugadasPartidoAdapter adapterJugadas = null;

    //Lista con las plantillas de informe disponibles
    private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<>();

    /**
     * One-shot flag for the locked-scoreboard warning in mode 39 '1': after that dialog is shown
     * it becomes false, and nothing in this class sets it back to true, so the warning appears at
     * most once per activity instance.
     */
    private boolean bAvisarMarcadorBloqueado = true;

    //#endregion

    private void redimensionarFaltaP(boolean bMostrarEstadisticas){
        // The panel height is chosen in dp and converted to pixels with the screen density, while
        // the screen size is already in pixels and serves as the upper limit and as the base for
        // centring.
        int _width = metrics.widthPixels;
        int _height = metrics.heightPixels;

        // Base height in dp: 480 for the small configuration, 570 otherwise. The width is fixed at
        // 770 dp.
        int _h = bIsConfigSmall ? 480 : 570;
        int _w = 770;

        // With fewer than two referees, or when template position 2 is '0', the base height drops
        // to 410/460 dp. Example: normal size, one referee and statistics shown gives 460 dp.
        if (this.numArbitros < 2 || partidoController.isConfigTemplate(2, '0'))
        {
            //Si no son 2 o más árbitros o la aplicación lo tiene configurado así,
            //la pantalla se ajusta de otra forma y por tanto cambia el tamaño
            _h = bIsConfigSmall ? 410 : 460;
        }

        // Hiding statistics subtracts 180 dp in the small configuration or 240 dp otherwise, so a
        // small screen with one referee and no statistics ends at 410 − 180 = 230 dp.
        if (!bMostrarEstadisticas)
        {
            //Si no mostramos el bloque de estadísticas el tamaño de la ventana es menor
            _h -= bIsConfigSmall ? 180 : 240;
        }

        // Each size is converted to pixels and capped at the screen size. Example: density 2.0
        // gives 770 × 2 = 1540 px for the width, which becomes 1280 on a 1280 px wide screen.
        flyt_falta_p.getLayoutParams().width = Math.min(Math.round(_w * metrics.density), _width);
        flyt_falta_p.getLayoutParams().height = Math.min(Math.round(_h * metrics.density), _height);
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) flyt_falta_p.getLayoutParams();
        // Margins centre the panel; they are computed from the already capped pixel sizes, so a
        // panel that fills the screen gets a margin of 0. Integer division can leave it one pixel
        // off centre.
        mLayoutParams.topMargin = _height / 2 - flyt_falta_p.getLayoutParams().height / 2;
        mLayoutParams.leftMargin = _width / 2 - flyt_falta_p.getLayoutParams().width / 2;
        // requestLayout is needed because changing the LayoutParams fields in place does not
        // trigger a new layout pass by itself.
        flyt_falta_p.requestLayout();
    }

    /**
     * Order matters here: the controller must exist before the helpers that read from it, and the
     * listeners are registered only after colours, players and referee count are set, because the
     * callbacks use those values. Any exception from the controller constructor or the template
     * load propagates to the caller.
     */
    private void obtenerDatosPartido() throws Exception{

        //Creamos el objeto controlador del partido
        partidoController = new PartidoController(
                idPartido
                , PartidoActivity.this
                , bIsConfigSmall
        );

        //Inicializamos los valores y listeners para el objeto controlador
        obtenerColorEquipos();
        // Fills jugadoresPartido from both rosters so that players can be looked up by id.
        obtenerJugadores();
        // Must run before redimensionarFaltaP is used, since the panel height depends on
        // numArbitros.
        obtenerNumArbitros();
        // From this point on, controller events update the screen through the listeners registered
        // here.
        asignarListenersPartidoController();

        // Read after the listeners are registered; the possession listener reads bLocalLeft each
        // time it fires, not when it is registered.
        bLocalLeft = partidoController.getLocalLeft();

        // A template with id "-1" always occupies index 0, so the list is never empty and loaded
        // templates start at index 1.
        PlantillaInforme plantillaInforme = new PlantillaInforme();
        plantillaInforme.setId("-1");
        listaPlantillasInformes.add(plantillaInforme);
        // listaPlantillasInformes is initialised once and only appended to, so a second call would
        // add the "-1" entry and the loaded templates again.
        listaPlantillasInformes.addAll(partidoController.loadPlantillasInformes());
    }

    /**
     * Each team colour comes from its colour string through Color.parseColor; a missing team, a
     * null string or a string parseColor rejects (it throws IllegalArgumentException, for example
     * on a malformed "#12") falls back to the matching default in Constants.
     */
    private void obtenerColorEquipos(){
        //Recuperamos los colores asociados a los equipos para el partido.
        //Cada equipo tiene un color RGB específico, si no lo tiene
        //definido usaremos unos colores por defecto.
        //Para el equipo local
        if(partidoController.getEquipoLocal() != null && partidoController.getEquipoLocal().getColorRGB() != null){
            //Si tiene color RGB definido lo intentamos obtener
            try{
                // A string in a format parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", is
                // used as the local colour.
                colorLocal = Color.parseColor(partidoController.getEquipoLocal().getColorRGB());
            }
            catch (Exception ex){
                //Ante cualquier error (fundamentalmente por no tener el color con el formato correcto)
                //establecemos el color por defecto para el equipo local
                colorLocal = Constants.colorLocalDefault;
            }
        }
        else {
            //Si no tiene color RGB definido establecemos el de por defecto
            colorLocal = Constants.colorLocalDefault;
        }
        //Para el equipo visitante
        if (partidoController.getEquipoVisit() != null && partidoController.getEquipoVisit().getColorRGB() != null) {
            //Si tiene color RGB definido lo intentamos obtener
            try{
                // Same handling for the visiting team, with its own default.
                colorVisitante = Color.parseColor(partidoController.getEquipoVisit().getColorRGB());
            }
            catch (Exception ex){
                //Ante cualquier error (fundamentalmente por no tener el color con el formato correcto)
                //establecemos el color por defecto para el equipo visitante
                colorVisitante = Constants.colorVisitanteDefault;
            }
        }
        else {
            //Si no tiene color RGB definido establecemos el de por defecto
            colorVisitante = Constants.colorVisitanteDefault;
        }
    }

    /**
     * A new map is built on every call, so a repeated call drops entries from any earlier rosters.
     */
    private void obtenerJugadores(){
        //Para hacer búsquedas rápidas sobre los jugadores
        jugadoresPartido = new HashMap<>();
        // Keys are player ids; if an id appears twice, put replaces the earlier entry.
        for(JugadorPartido mJugador: partidoController.getJugadoresLocal()){
            jugadoresPartido.put(mJugador.getId(), mJugador);
        }
        // Visiting players are added after local ones, so a visiting player whose id matches a
        // local one replaces the local entry.
        for(JugadorPartido mJugador: partidoController.getJugadoresVisit()){
            jugadoresPartido.put(mJugador.getId(), mJugador);
        }
    }

    /**
     * Counts the referee slots that are non-null and have a non-empty id, which gives a value from
     * 0 to 3; the reset to 0 keeps repeated calls from adding to an earlier count.
     */
    private void obtenerNumArbitros(){
        numArbitros = 0;
        if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
            numArbitros++;
        }
        if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
            numArbitros++;
        }
        if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
            numArbitros++;
        }
    }

    //Para cambiar el color del reloj y puntos separadores
    private void setColorTiempo(int color){
        // Applies one colour to the four clock digits and the separator, so minutes and seconds
        // always change colour together.
        txt_marcador_tiempo_pos_0.setTextColor(color);
        txt_marcador_tiempo_pos_1.setTextColor(color);
        txt_marcador_tiempo_separator.setTextColor(color);
        txt_marcador_tiempo_pos_2.setTextColor(color);
        txt_marcador_tiempo_pos_3.setTextColor(color);
    }

    //Asignamos los listeners pata recibir eventos desde la capa de gestión del partido
    private void asignarListenersPartidoController(){

        //Para recibir cambios en el valor del reloj principal
        partidoController.setRelojPartidoChangeListener(new RelojPartidoChangeListener() {
            //Me indica si estaba en funcionamiento antes de producirse el cambio
            boolean bRelojPartidoEnFuncionamiento = false;

            // s0 holds minutes and s1 seconds; each must have at least two characters or charAt
            // throws. Example: "09" and "45" fill the four boxes with 0, 9, 4 and 5.
            @Override
            public void valueChanged(String s0, String s1, boolean bReloj_en_marcha) {

                //Siempre que se produzca un cambio en la información de tiempo
                //actualizamos los correspondientes campos en la pantalla

                //Actualizamos los valores de los minutos y segundos
                txt_marcador_tiempo_pos_0.setText(String.valueOf(s0.charAt(0)));
                // Only the first two characters of each string are shown; any further characters
                // are ignored.
                txt_marcador_tiempo_pos_1.setText(String.valueOf(s0.charAt(1)));

                txt_marcador_tiempo_pos_2.setText(String.valueOf(s1.charAt(0)));
                txt_marcador_tiempo_pos_3.setText(String.valueOf(s1.charAt(1)));

                // bRelojPartidoEnFuncionamiento stores the previous running state, so the blink
                // starts only on a change from stopped to running; restarting it on every tick
                // while the clock runs would restart the animation each time.
                if(bReloj_en_marcha){
                    if(!bRelojPartidoEnFuncionamiento){
                        //Si antes de este cambio estaba parado y ahora se ha vuelto a
                        //poner en marcha hay que iniciar las correspondientes animaciones gráficas

                        //Título: Semifade -> Mostramos y empezamos a hacer parpadear
                        flyt_marcador_fade_tic.setVisibility(View.VISIBLE);
                        // The overlay is made visible before the animation starts, and the digits
                        // turn yellow while the clock runs.
                        flyt_marcador_fade_tic.startAnimation(animSemifadeInOut);
                        //En el texto ponemos el color amarillo
                        setColorTiempo(getResources().getColor(R.color.amarillo_tiempo));
                    }
                }
                else{
                    //Si ha dejado de estar en funcionamiento se ocultan y eliminan las
                    //animaciones que hubiera lanzadas
                    flyt_marcador_fade_tic.setVisibility(View.GONE);
                    // Every stopped notification hides the overlay, clears its animation and sets
                    // the digits back to white, even if the clock was already stopped.
                    flyt_marcador_fade_tic.clearAnimation();
                    //En el texto ponemos el color por defecto
                    setColorTiempo(getResources().getColor(R.color.blanco));
                    txt_marcador_tiempo_pos_0.setTextColor(getResources().getColor(R.color.blanco));
                }

                // Stored last, so the next call compares against the state from this notification.
                bRelojPartidoEnFuncionamiento = bReloj_en_marcha;
            }
        });

        //Para indicar qué botones se deberán ver habilitados en la pantalla
        partidoController.setEstadoBotonesRelojChangeListener(new EstadoBotonesRelojChangeListener() {

            // Decides which clock and period controls are visible; on a closed match every
            // start/end button is hidden, whatever the controller flags say.
            @Override
            public void valueChanged(boolean bStartMatch, boolean bStartPeriod, boolean bEndPeriod, boolean bEndMatch) {
                // The blink for the start-match control is set up only when that control is shown.
                if(!partidoController.isPartidoCerrado() && bStartMatch){
                    //Comenzar partido
                    llyt_start_match.setVisibility(View.VISIBLE);

                    //Para hacer titilar el botón
                    controlFadeInicioPartido();

                }
                else {
                    //Ninguna opción sobre el reloj
                    llyt_start_match.setVisibility(View.GONE);
                }

                if(!partidoController.isPartidoCerrado() && bEndMatch){
                    //Terminar partido
                    llyt_end_match.setVisibility(View.VISIBLE);
                }
                else {
                    //Ninguna opción sobre el reloj
                    llyt_end_match.setVisibility(View.GONE);
                }

                if (!bStartMatch && !bEndMatch){
                    //Si no hay opción de comenzar ni de finalizar ocultamos la vista
                    vw_marcador_match.setVisibility(View.GONE);
                }
                else{
                    //En este caso también se oculta
                    vw_marcador_match.setVisibility(View.GONE);
                }

                // Start of period is offered only on an open match where the controller allows it.
                if(!partidoController.isPartidoCerrado() && bStartPeriod){
                    //Comenzar período
                    llyt_start_period.setVisibility(View.VISIBLE);
                }
                else{
                    //Ninguna opción sobre el reloj
                    llyt_start_period.setVisibility(View.GONE);
                }
                // End of period follows the same rule with its own flag.
                if(!partidoController.isPartidoCerrado() && bEndPeriod){
                    //Terminar período
                    llyt_end_period.setVisibility(View.VISIBLE);
                }
                else{
                    //Ninguna opción sobre el reloj
                    llyt_end_period.setVisibility(View.GONE);
                }

                if (!bStartPeriod && !bEndPeriod){
                    vw_marcador_period.setVisibility(View.GONE);
                }
                else{
                    vw_marcador_period.setVisibility(View.GONE);
                }

                // The close-match button appears only when the match is still open and its
                // situation is FINALIZADO. INVISIBLE rather than GONE keeps its space, so the
                // nearby buttons do not move.
                if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
                    //Cerrar partido
                    btn_accion_cerrar_partido.setVisibility(View.VISIBLE);
                }
                else{
                    //Ocultamos el botón manteniendo su posición en la pantalla
                    btn_accion_cerrar_partido.setVisibility(View.INVISIBLE);
                }

            }

        });

        //Listener para controlar la posición de la flecha de posesión
        partidoController.setFlechaPosesionChangeListener(new FlechaPosesionChangeListener() {
            // bAlternar takes priority: when it is true the arrow points up, whatever bLocal says.
            // Otherwise the arrow points toward the side where the team with possession is drawn.
            @Override
            public void valueChanged(boolean bAlternar, boolean bLocal) {
                //Si bAlternar es verdad la flecha apunta hacia arriba
                //En otro caso la flecha apunta hacia el lado del equipo que tiene la posesión
                if (bAlternar){
                    //Si aplica alternar flecha
                    //Apuntamos hacia arriba
                    imgbtn_posesion_up.setVisibility(View.VISIBLE);
                    // Only one of the three arrow buttons is visible at any time.
                    imgbtn_posesion_left.setVisibility(View.GONE);
                    imgbtn_posesion_right.setVisibility(View.GONE);
                    //Eliminamos el nombre del equipo que antes debió quedar referenciado
                    txt_posesion_equipo.setText("");
                    // INVISIBLE keeps the label's space, so the arrow does not move when the team
                    // name disappears.
                    txt_posesion_equipo.setVisibility(View.INVISIBLE);
                    //Indicamos que no hay información de posesión inicial
                    posesionInicial = false;

                    //Para hacer titilar la flecha de posesión
                    controlFadePosesion();
                }
                else{
                    //Si indican que es posesión
                    if (bLocal){
                        //Si ahora tiene posesión el equipo local
                        //La flecha debe apuntar al equipo local
                        imgbtn_posesion_up.setVisibility(View.GONE);
                        // The screen side depends on bLocalLeft: local possession points left when
                        // local is on the left and right otherwise. For the visiting team it is
                        // the reverse.
                        if (bLocalLeft){
                            //Como el equipo local está a la izquierda apuntamos hacia la izquierda
                            imgbtn_posesion_left.setVisibility(View.VISIBLE);
                            imgbtn_posesion_right.setVisibility(View.GONE);
                        }
                        else{
                            //Como el equipo local está a la derecha apuntamos hacia la derecha
                            imgbtn_posesion_left.setVisibility(View.GONE);
                            imgbtn_posesion_right.setVisibility(View.VISIBLE);
                        }
                        //Incluimos el nombre del equipo que tiene ahora la posesión
                        txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName(),6));
                        // Shows the local short name after truncateString with a limit of 6; a
                        // null local team here would throw.
                        txt_posesion_equipo.setVisibility(View.VISIBLE);
                    }
                    else {
                        //Si ahora tiene posesión el equipo visitante
                        //La flecha debe apuntar al equipo visitante
                        imgbtn_posesion_up.setVisibility(View.GONE);
                        // Visiting possession points away from the local side: right when local is
                        // on the left, left otherwise.
                        if (bLocalLeft){
                            //Como el equipo local está a la izquierda apuntamos hacia la derecha
                            imgbtn_posesion_left.setVisibility(View.GONE);
                            imgbtn_posesion_right.setVisibility(View.VISIBLE);
                        }
                        else {
                            //Como el equipo local está a la derecha apuntamos hacia la izquierda
                            imgbtn_posesion_left.setVisibility(View.VISIBLE);
                            imgbtn_posesion_right.setVisibility(View.GONE);
                        }
                        //Incluimos el nombre del equipo que tiene ahora la posesión
                        txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName(),6));
                        // Shows the visiting short name, shortened in the same way.
                        txt_posesion_equipo.setVisibility(View.VISIBLE);
                    }
                    //Indicamos que se ha definido la posesión inicial
                    posesionInicial = true;

                    //Para hacer titilar la flecha de posesión
                    controlFadePosesion();
                }
            }
        });

        //Listener para controlar el número de período que estamos jugando
        partidoController.setPeriodoChangeListener(new CuartoPartidoChangeListener() {
            @Override
            public void valueChanged(int periodo) {
                // The period number is shown as a plain integer with no padding.
                txt_marcador_periodo.setText(String.valueOf(periodo));
            }
        });

        //Listener que nos notifica la actualización de la lista de jugadores en pista
        partidoController.setJugadoresPistaChangeListener(new JugadoresPistaChangeListener() {
            @Override
            public void valueChanged(String[] enPistaLocal, String[] enPistaVisit) {
                // The arrays are kept as received, not copied; the fouls listener uses
                // _enPistaLocal being non-null as its sign that the on-court lists have arrived.
                _enPistaLocal = enPistaLocal;
                _enPistaVisit = enPistaVisit;
                //Actualizamos la información de los botones para el equipo local y para el equipo visitante
                actualizarBotonesJugadores();
            }
        });

        partidoController.setEstadoAccionesChangeListener(new EstadoAccionesChangeListener() {
            // Works only when template position 47 is '1'; otherwise both buttons keep their
            // visibility. Before the 3-minute event exists only the 3-minute button shows, and
            // after it exists the jump-ball button replaces it.
            @Override
            public void valueChanged() {
                //Controlar para hacer el botón de 3 minutos visible o no
                if(partidoController.isConfigTemplate(47, '1')){
                    if(!partidoController.existeEvento3Minutos()){
                        //Podremos pulsar 3 minutos
                        btn_accion_3_minutos.setVisibility(View.VISIBLE);

                        //Ocultamos el botón Salto
                        btn_accion_salto.setVisibility(View.GONE);
                    }
                    else
                    {
                        //No poder pulsar 3 minutos
                        btn_accion_3_minutos.setVisibility(View.GONE);

                        //Mostramos el botón Salto
                        btn_accion_salto.setVisibility(View.VISIBLE);

                        //El botón Salto cambia de título en función del evento Salto inicial
                        if (!partidoController.existeEventoSalto()){
                            //Si todavía no se ha registrado ningún evento de salto el título del botón es "Salto inicial"
                            btn_accion_salto.setText(getString(R.string.accion_salto_inicial));
                        }
                        else{
                            // Once any jump-ball event exists, the button uses the plain jump-ball
                            // title instead of the initial-jump title.
                            btn_accion_salto.setText(getString(R.string.accion_salto));
                        }
                    }
                }
            }
        });

        //Se notifica cada vez que cambian los puntos, de esta forma actualizamos los campos
        //donde se muestra el número de puntos del partido
        partidoController.setPuntosChangeListener(new PuntosChangeListener() {
            @Override
            public void valueChanged(int puntosLocal, int puntosVisitante) {
                //Modificamos el texto de los puntos a mostrar en función de su valor
                String format = puntosLocal < 100 ? "%02d" : "%03d";
                txt_marcador_puntos_local.setText(String.format(format, puntosLocal));
                format = puntosVisitante < 100 ? "%02d" : "%03d";
                txt_marcador_puntos_visitante.setText(String.format(format, puntosVisitante));

                //También actulizamos los puntos en las estadísticas
                txt_estad_puntos_total_local.setText(String.valueOf(puntosLocal));
                // The statistics totals use the same values without padding.
                txt_estad_puntos_total_visitante.setText(String.valueOf(puntosVisitante));

                // The lock warnings apply only to an open, not finished match where template
                // position 38 is '0', the controller reports the scoreboard locked, and position
                // 39 is '1' or '2'.
                if (!partidoController.isPartidoCerrado()
                        && !Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())
                        && partidoController.isConfigTemplate(38, '0')
                        && partidoController.isMarcadorBloqueado() //Y en este caso el marcador está bloqueado
                        && (partidoController.isConfigTemplate(39, '1')
                        || partidoController.isConfigTemplate(39, '2')))
                {
                    // Mode '1' only informs the user, and only the first time, because of
                    // bAvisarMarcadorBloqueado.
                    if(partidoController.isConfigTemplate(39, '1')){

                        if(bAvisarMarcadorBloqueado)
                        {
                            // The value 50 is passed into the message string as its format
                            // argument.
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name)
                                    , getString(R.string.msg_marcador_bloqueado, String.valueOf(50))
                                    , getString(R.string.OK)
                                    , null
                                    , true
                            );

                            bAvisarMarcadorBloqueado = false;
                        }
                    }
                    else if (partidoController.isConfigTemplate(39, '2')
                            && Partido.SITUACION_PARTIDO.EN_JUEGO.equals(partidoController.getSituacionPartido()))
                    {
                        // Mode '2' has no one-shot flag and requires the EN_JUEGO situation, so
                        // the dialog is shown again on every score change while play continues.
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name)
                                , getString(R.string.msg_marcador_bloqueado_finalizar, String.valueOf(50))
                                , getString(R.string.OK)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Ends the match only if both checks return true;
                                        // otherwise pressing OK does nothing more.
                                        if (controlAccionEditMode() && controlAccionFilterMode())
                                        {
                                            try
                                            {
                                                // The period is closed before the match, and if
                                                // FinalPeriodo throws, FinalPartido is not called.
                                                partidoController.FinalPeriodo();
                                                partidoController.FinalPartido();

                                                // Screen setup code 14 is applied only after both
                                                // end calls succeed.
                                                configurarPantallaPartido(14);
                                            }
                                            catch (Exception ex)
                                            {
                                                // Any failure is reported with the exception message
                                                // added after the fixed error text.
                                                MessageDialog.ShowDialog(PartidoActivity.this
                                                        , getString(R.string.app_name)
                                                        , getString(R.string.msg_error_accion_usuario_finalizar_partido)
                                                        + ": "
                                                        + ex.getMessage()
                                                        ,"OK"
                                                        , null
                                                        , true
                                                );
                                            }
                                        }
                                    }
                                }
                                ,true
                        );
                    }
                }
            }
        });

        //Se notifica cada vez que cambian los valores de las faltas o tiempos muertos
        partidoController.setFaltasEquipoTiemposChangeListener(new FaltasEquipoTiemposChangeListener() {
            // The displayed team fouls are capped at the bonus limit plus one. Example: with a
            // bonus limit of 4 and 6 fouls, the screen shows "05".
            @Override
            public void valueChanged(int faltasLocal, int faltasVisitante, int toutLocal, int toutVisitante) {

                //Limitamos el número de faltas de equipo a N + 1
                txt_marcador_faltas_local.setText(String
                        .format("%02d", Math.min(faltasLocal, partidoController.getNumFouls_bonus() + 1)));
                txt_marcador_faltas_visitante.setText(String
                        .format("%02d", Math.min(faltasVisitante, partidoController.getNumFouls_bonus() + 1)));

                //Si estamos en bonus las faltas se muestran sobre fondo rojo
                if (faltasLocal >= partidoController.getNumFouls_bonus()) {
                    // The red background starts at the bonus limit itself (4 fouls with a limit of
                    // 4), and below it the grey scoreboard background is used.
                    txt_marcador_faltas_local.setBackgroundColor(getResources()
                            .getColor(R.color.rojo_bonus));
                } else {
                    txt_marcador_faltas_local.setBackgroundColor(getResources()
                            .getColor(R.color.gris_marcador));
                }
                if (faltasVisitante >= partidoController.getNumFouls_bonus()) {
                    // The visiting side uses the same threshold and colours.
                    txt_marcador_faltas_visitante.setBackgroundColor(getResources()
                            .getColor(R.color.rojo_bonus));
                } else {
                    txt_marcador_faltas_visitante.setBackgroundColor(getResources()
                            .getColor(R.color.gris_marcador));
                }

                // Timeouts are shown unpadded.
                txt_marcador_tout_local.setText(String.valueOf(toutLocal));
                txt_marcador_tout_visitante.setText(String.valueOf(toutVisitante));

                //Y también actualizamos la información de los botones
                if (_enPistaLocal != null) {
                    // The player-dependent views are refreshed only after the on-court listener
                    // has stored _enPistaLocal; before that they are skipped.
                    actualizarBotonesJugadores();
                    actualizarJugadoresCambio();
                    actualizarJugadoresJugadasEdit();
                }
            }
        });

        partidoController.setListaEventosChangeListener(new ListaEventosChangeListener() {
            @Override
            public void valueChanged(boolean muestraModificaciones) {
                // When the change does not show modifications, the selection is cleared and the
                // list jumps back to its first row; a duration of 0 makes the scroll immediate.
                // When it does show modifications, the list is left as it is.
                if(!muestraModificaciones)
                {
                    //Quitamos la selección de la lista
                    adapterJugadas.clearSelection();

                    //Volvemos a poner la lista en la posición 0 para verla desde el inicio
                    lvw_jugadas.smoothScrollToPositionFromTop(0,0,0);
                }
            }
        });
    }

}
