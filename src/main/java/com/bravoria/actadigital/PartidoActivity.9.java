/*
 * Looks up the match screen's widgets by resource id and stores them in fields, with one private
 * method per panel. None of these methods sets content or registers listeners. They can only run
 * once the activity's layout is in place, because findViewById searches the current content view
 * and returns null for ids it does not contain. Digit buttons and signature previews are gathered
 * into maps keyed by each view's tag string, so other code can pick a widget by tag without
 * knowing its id. The reports method also reads partidoController, so that field must be assigned
 * before that method is called.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.ArrayList;
import java.util.HashMap;

// View-lookup helpers that bind the match screen's widgets (time editing, reports,
// signatures, report editing, tout details and play filters), and the fields they fill.
public class PartidoActivity extends Activity {

    /**
     * Digit buttons of the time editor, keyed by each button's tag string. The field stays null
     * until obtenerReferenciaWidgetsEditTime runs, so any lookup before then throws
     * NullPointerException.
     */
    private HashMap<String, Button> botonesNumericos = null;
    private Button btn_edit_time_ok = null;
    /**
     * The time editor's four digit display positions, in list order, so index 0 holds the view
     * with id txt_edit_time_pos_0 and index 3 the one with id txt_edit_time_pos_3.
     */
    private ArrayList<TextView> arrayTime = null;
    private TextView txt_edit_time_separator = null;

    /**
     * These fields mirror the time editor fields above, but for the change-time panel. Its buttons
     * and positions come from their own ids, so filling one panel never overwrites the other's
     * references.
     */
    private HashMap<String, Button> botonesNumericosCambio = null;
    private Button btn_edit_time_cambio_ok = null;
    private ArrayList<TextView> arrayTimeCambio = null;
    private TextView txt_edit_time_cambio_separator = null;

    /**
     * Filled by obtenerReferenciaWidgetsEditMode and null until then.
     */
    private FrameLayout flyt_frameEditMode = null;

    private ImageButton imgbtn_informes_cerrar = null;
    /**
     * Signature preview images of the reports panel, keyed by each image's tag string, with one
     * entry per signer whose tags are distinct.
     */
    private HashMap<String, ImageView> img_firmas_preview = null;
    private Button btn_informes_cerrar_partido = null;
    private Button btn_informe_generico = null;
    private Button btn_informe_otros = null;
    private Button btn_informe_protesta_local = null;
    private Button btn_informe_protesta_visitante = null;
    private Button btn_informe_alineaciones_resumen = null;
    private ListView lvw_informes = null;
    private ImageButton imgbtn_informe_acta_download = null;
    private ImageButton imgbtn_informe_acta_download_stats = null;
    private Spinner spn_informes_otros = null;
    private LinearLayout llyt_informes_email_acta_formacion = null;
    private EditText txt_informes_email_acta_formacion = null;

    private LinearLayout llyt_informes_firmas = null;
    private TextView txt_firma_arbitro1_nombre = null;
    private TextView txt_firma_arbitro2_nombre = null;
    private TextView txt_firma_arbitro3_nombre = null;
    private TextView txt_firma_delegado_campo_nombre = null;
    private TextView txt_firma_comisario_nombre = null;
    private TextView txt_firma_anotador_nombre = null;
    private TextView txt_firma_ayudante_anotador_nombre = null;
    private TextView txt_firma_cronometrador_nombre = null;
    private TextView txt_firma_operador24_nombre = null;
    private TextView txt_firma_caller_nombre = null;
    /**
     * The first signer's preview container is a FrameLayout, while every other signer row below is
     * held as a LinearLayout. Code that uses these fields cannot treat them as one type.
     */
    private FrameLayout flyt_firma_arbitro1_preview = null;
    private LinearLayout llyt_firma_arbitro2 = null;
    private LinearLayout llyt_firma_arbitro3 = null;
    private LinearLayout llyt_firma_delegado_campo = null;
    private LinearLayout llyt_firma_comisario = null;
    private LinearLayout llyt_firma_anotador = null;
    private LinearLayout llyt_firma_ayudante_anotador = null;
    private LinearLayout llyt_firma_cronometrador = null;
    private LinearLayout llyt_firma_operador24 = null;
    private LinearLayout llyt_firma_caller = null;

    private TextView txt_tout_detalle_local = null;
    private TextView txt_tout_detalle_visitante = null;
    private ImageView imgbtn_tout_detalle_cerrar = null;
    private GridView grid_tout_detalle = null;

    private ListView lvw_filtro_categorias = null;
    private Button btn_panel_filtrar_jugadas_reset = null;
    private Button btn_filtro_categorias_ok = null;

    private EditText edtxt_edit_informe_descripcion = null;
    private TextView txt_edit_informe_descripcion = null;
    private View vw_edit_informe_descripcion_dummy = null;
    private ImageView img_edit_informe_firma_preview = null;
    private Button btn_edit_informe_cancelar = null;
    private Button btn_edit_informe_aceptar = null;
    private ImageButton imgbtn_edit_informe_cerrar = null;
    private TextView txt_edit_informe_titulo = null;
    private ImageButton ibtn_edit_informe_fitxa_equip_local = null;
    private ImageButton ibtn_edit_informe_fitxa_equip_visitante = null;
    private TextView txt_edit_informe_nombre_equip_local = null;
    private TextView txt_edit_informe_nombre_equip_visitante = null;

    /**
     * Full-size signature overlay: container, title, capture widget and accept, cancel and clear
     * buttons, filled by obtenerReferenciaWidgetsFirma.
     */
    private FrameLayout flyt_contenedor_firma = null;
    private ImageButton imgbtn_firma_aceptar = null;
    private ImageButton imgbtn_firma_cancelar = null;
    private ImageButton imgbtn_firma_borrar = null;
    private TextView txt_titulo_firma = null;
    private CaptureSignatureWidget csw_signature = null;

    /**
     * A second, separate set of the same overlay widgets under the "_half" ids, so the two capture
     * widgets keep their own strokes.
     */
    private FrameLayout flyt_contenedor_firma_half = null;
    private ImageButton imgbtn_firma_aceptar_half = null;
    private ImageButton imgbtn_firma_cancelar_half = null;
    private ImageButton imgbtn_firma_borrar_half = null;
    private TextView txt_titulo_firma_half = null;
    private CaptureSignatureWidget csw_signature_half = null;


    /**
     * obtenerReferenciaWidgetsInformes calls into this controller, so it must be non-null before
     * that method runs.
     */
    private PartidoController partidoController = null;


    /**
     * Binds the time editor: the separator, four position views, the OK button and ten digit
     * buttons. Every lookup assumes the id exists in the current layout. A missing digit button
     * makes btn.getTag() throw NullPointerException, and a view of another class makes its cast
     * throw ClassCastException.
     */
    private void obtenerReferenciaWidgetsEditTime() {

        txt_edit_time_separator = (TextView)findViewById(R.id.txt_edit_time_separator);

        // The capacity of 4 is only the initial size of the list. The order of the add calls below
        // is what fixes each position's index.
        arrayTime = new ArrayList<TextView>(4);

        TextView txt_edit_time_pos_0 = (TextView)findViewById(R.id.txt_edit_time_pos_0);
        arrayTime.add(txt_edit_time_pos_0);
        TextView txt_edit_time_pos_1 = (TextView)findViewById(R.id.txt_edit_time_pos_1);
        arrayTime.add(txt_edit_time_pos_1);
        TextView txt_edit_time_pos_2 = (TextView)findViewById(R.id.txt_edit_time_pos_2);
        arrayTime.add(txt_edit_time_pos_2);
        TextView txt_edit_time_pos_3 = (TextView)findViewById(R.id.txt_edit_time_pos_3);
        arrayTime.add(txt_edit_time_pos_3);

        btn_edit_time_ok = (Button)findViewById(R.id.btn_edit_time_ok);

        // Each button is stored under its own tag rather than its id. A tag that is not a String
        // throws ClassCastException. A missing tag becomes a null key, which HashMap accepts. Two
        // buttons with equal tags leave only the later one in the map, so the map would then hold
        // fewer than ten entries.
        botonesNumericos = new HashMap<String, Button>();
        Button btn = (Button)findViewById(R.id.btn_edit_time_0);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_1);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_2);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_3);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_4);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_5);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_6);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_7);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_8);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_9);
        botonesNumericos.put((String)btn.getTag(), btn);

    } //obtenerReferenciaWidgetsEditTime

    /**
     * Same steps as obtenerReferenciaWidgetsEditTime, reading the "_cambio_" ids into the
     * change-time fields. The local position variables reuse the editor's names but point to the
     * change-time views.
     */
    private void obtenerReferenciaWidgetsEditTimeCambio() {

        txt_edit_time_cambio_separator = (TextView)findViewById(R.id.txt_edit_time_cambio_separator);

        // Positions are added in order 0 to 3, so arrayTimeCambio.get(i) is the view with id
        // txt_edit_time_cambio_pos_i.
        arrayTimeCambio = new ArrayList<TextView>(4);

        TextView txt_edit_time_pos_0 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_0);
        arrayTimeCambio.add(txt_edit_time_pos_0);
        TextView txt_edit_time_pos_1 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_1);
        arrayTimeCambio.add(txt_edit_time_pos_1);
        TextView txt_edit_time_pos_2 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_2);
        arrayTimeCambio.add(txt_edit_time_pos_2);
        TextView txt_edit_time_pos_3 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_3);
        arrayTimeCambio.add(txt_edit_time_pos_3);

        btn_edit_time_cambio_ok = (Button)findViewById(R.id.btn_edit_time_cambio_ok);

        // This map is keyed by tags just like botonesNumericos. Equal tag strings in both panels
        // do not clash, because each map is its own object.
        botonesNumericosCambio = new HashMap<String, Button>();
        Button btn = (Button)findViewById(R.id.btn_edit_time_cambio_0);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_1);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_2);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_3);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_4);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_5);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_6);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_7);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_8);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_9);
        botonesNumericosCambio.put((String)btn.getTag(), btn);

    } //obtenerReferenciaWidgetsEditTimeCambio

    /**
     * Only fills flyt_frameEditMode, and the field is null if the layout lacks that id.
     */
    private void obtenerReferenciaWidgetsEditMode() {
        flyt_frameEditMode = (FrameLayout)findViewById(R.id.flyt_frameEditMode);
    } //obtenerReferenciaWidgetsEditMode


    /**
     * Binds the reports panel: action buttons, the report list, download buttons, the "otros"
     * spinner, the email row, every signer's name text and container, and the signature preview
     * map. At the end it sets the stats download button's visibility from the controller. This
     * step needs partidoController to be non-null and imgbtn_informe_acta_download_stats to have
     * been found above, or a NullPointerException follows.
     */
    private void obtenerReferenciaWidgetsInformes() {
        imgbtn_informes_cerrar = (ImageButton)findViewById(R.id.imgbtn_informes_cerrar);
        btn_informes_cerrar_partido = (Button)findViewById(R.id.btn_informes_cerrar_partido);
        btn_informe_generico = (Button)findViewById(R.id.btn_informe_generico);
        btn_informe_otros = (Button)findViewById(R.id.btn_informe_otros);
        btn_informe_protesta_local = (Button)findViewById(R.id.btn_informe_protesta_local);
        btn_informe_protesta_visitante = (Button)findViewById(R.id.btn_informe_protesta_visitante);
        btn_informe_alineaciones_resumen = (Button)findViewById(R.id.btn_informe_alineaciones_resumen);
        lvw_informes = (ListView)findViewById(R.id.lvw_informes);

        imgbtn_informe_acta_download = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download);
        imgbtn_informe_acta_download_stats = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download_stats);
        spn_informes_otros = (Spinner)findViewById(R.id.spn_informes_otros);
        llyt_informes_firmas = (LinearLayout)findViewById(R.id.llyt_informes_firmas);
        txt_firma_arbitro1_nombre = (TextView)findViewById(R.id.txt_firma_arbitro1_nombre);
        txt_firma_arbitro2_nombre = (TextView)findViewById(R.id.txt_firma_arbitro2_nombre);
        txt_firma_arbitro3_nombre = (TextView)findViewById(R.id.txt_firma_arbitro3_nombre);
        txt_firma_delegado_campo_nombre = (TextView)findViewById(R.id.txt_firma_delegado_campo_nombre);
        txt_firma_comisario_nombre = (TextView)findViewById(R.id.txt_firma_comisario_nombre);
        txt_firma_anotador_nombre = (TextView)findViewById(R.id.txt_firma_anotador_nombre);
        txt_firma_ayudante_anotador_nombre = (TextView)findViewById(R.id.txt_firma_ayudante_anotador_nombre);
        txt_firma_cronometrador_nombre = (TextView)findViewById(R.id.txt_firma_cronometrador_nombre);
        txt_firma_operador24_nombre = (TextView)findViewById(R.id.txt_firma_operador24_nombre);
        txt_firma_caller_nombre = (TextView)findViewById(R.id.txt_firma_caller_nombre);

        // The first signer's preview is bound as a FrameLayout, while the other signers are bound
        // by their row LinearLayouts.
        flyt_firma_arbitro1_preview = (FrameLayout)findViewById(R.id.flyt_firma_arbitro1_preview);
        llyt_firma_arbitro2 = (LinearLayout)findViewById(R.id.llyt_firma_arbitro2);
        llyt_firma_arbitro3 = (LinearLayout)findViewById(R.id.llyt_firma_arbitro3);
        llyt_firma_delegado_campo = (LinearLayout)findViewById(R.id.llyt_firma_delegado_campo);
        llyt_firma_comisario = (LinearLayout)findViewById(R.id.llyt_firma_comisario);
        llyt_firma_anotador = (LinearLayout)findViewById(R.id.llyt_firma_anotador);
        llyt_firma_ayudante_anotador = (LinearLayout)findViewById(R.id.llyt_firma_ayudante_anotador);
        llyt_firma_cronometrador = (LinearLayout)findViewById(R.id.llyt_firma_cronometrador);
        llyt_firma_operador24 = (LinearLayout)findViewById(R.id.llyt_firma_operador24);
        llyt_firma_caller = (LinearLayout)findViewById(R.id.llyt_firma_caller);

        llyt_informes_email_acta_formacion = (LinearLayout)findViewById(R.id.llyt_informes_email_acta_formacion);
        txt_informes_email_acta_formacion = (EditText)findViewById(R.id.txt_informes_email_acta_formacion);

        // The map is rebuilt on each call, so calling this method again drops the old references
        // and keys the current layout's images.
        img_firmas_preview = new HashMap<String, ImageView>();
        ImageView img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro1_preview);
        // The key is the image's tag, not its id. Code that reads img_firmas_preview must use the
        // tag strings set in the layout, and two images sharing a tag leave only the later one.
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro2_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro3_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_delegado_campo_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_comisario_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_anotador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_ayudante_anotador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_cronometrador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_operador24_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_caller_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);

        // The stats download button is shown only when template position 49 is set to '1'
        if(partidoController.isConfigTemplate(49, '1'))
            imgbtn_informe_acta_download_stats.setVisibility(View.VISIBLE);
        else
            imgbtn_informe_acta_download_stats.setVisibility(View.GONE);

    } //obtenerReferenciaWidgetsInformes


    /**
     * Binds the report editor: the editable and read-only description views, a plain View for the
     * dummy id, the signature preview, accept, cancel and close controls, the title, and a sheet
     * button and name text for each team. It does no checks, so any id missing from the layout
     * leaves its field null.
     */
    private void obtenerReferenciaWidgetsEditInforme() {
        edtxt_edit_informe_descripcion = (EditText)findViewById(R.id.edtxt_edit_informe_descripcion);
        txt_edit_informe_descripcion = (TextView)findViewById(R.id.txt_edit_informe_descripcion);
        // The cast to View accepts any widget type, so this lookup cannot fail with
        // ClassCastException.
        vw_edit_informe_descripcion_dummy = (View)findViewById(R.id.vw_edit_informe_descripcion_dummy);
        img_edit_informe_firma_preview = (ImageView)findViewById(R.id.img_edit_informe_firma_preview);
        btn_edit_informe_cancelar = (Button)findViewById(R.id.btn_edit_informe_cancelar);
        btn_edit_informe_aceptar = (Button)findViewById(R.id.btn_edit_informe_aceptar);
        imgbtn_edit_informe_cerrar = (ImageButton)findViewById(R.id.imgbtn_edit_informe_cerrar);
        txt_edit_informe_titulo = (TextView)findViewById(R.id.txt_edit_informe_titulo);
        ibtn_edit_informe_fitxa_equip_local = (ImageButton)findViewById(R.id.ibtn_edit_informe_fitxa_equip_local);
        ibtn_edit_informe_fitxa_equip_visitante = (ImageButton)findViewById(R.id.ibtn_edit_informe_fitxa_equip_visitante);
        txt_edit_informe_nombre_equip_local = (TextView)findViewById(R.id.txt_edit_informe_nombre_equip_local);
        txt_edit_informe_nombre_equip_visitante = (TextView)findViewById(R.id.txt_edit_informe_nombre_equip_visitante);
    } //obtenerReferenciaWidgetsEditInforme


    /**
     * Binds both signature overlays. The full-size one reads the "partido_" ids and the second
     * reads the matching "_half" ids. The two sets are independent, so showing, clearing or
     * accepting one overlay does not touch the other's widgets.
     */
    private void obtenerReferenciaWidgetsFirma() {
        flyt_contenedor_firma = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma);
        txt_titulo_firma = (TextView)findViewById(R.id.txt_partido_titulo_firma);
        // The cast requires the layout to declare this id as a CaptureSignatureWidget. Any other
        // view type throws ClassCastException here.
        csw_signature = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature);
        imgbtn_firma_aceptar = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma);
        imgbtn_firma_cancelar = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma);
        imgbtn_firma_borrar = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma);

        flyt_contenedor_firma_half = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma_half);
        txt_titulo_firma_half = (TextView)findViewById(R.id.txt_partido_titulo_firma_half);
        csw_signature_half = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature_half);
        imgbtn_firma_aceptar_half = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma_half);
        imgbtn_firma_cancelar_half = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma_half);
        imgbtn_firma_borrar_half = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma_half);
    } //obtenerReferenciaWidgetsFirma


    /**
     * Binds the tout detail panel: close control, local and visitor texts, and the grid.
     */
    private void obtenerReferenciaWidgetsToutDetalle() {
        // The result is cast to ImageButton but stored in an ImageView field. This compiles
        // because ImageButton extends ImageView, and code using the field sees only ImageView
        // methods.
        imgbtn_tout_detalle_cerrar = (ImageButton) findViewById(R.id.imgbtn_tout_detalle_cerrar);
        txt_tout_detalle_local = (TextView)findViewById(R.id.txt_tout_detalle_local);
        txt_tout_detalle_visitante = (TextView)findViewById(R.id.txt_tout_detalle_visitante);
        grid_tout_detalle = (GridView)findViewById(R.id.grid_tout_detalle);
    } //obtenerReferenciaWidgetsToutDetalle

    /**
     * Binds the play filter panel: the category list plus the reset and OK buttons. Like the other
     * binders it only stores references, and it leaves these fields null when the layout lacks the
     * ids.
     */
    private void obtenerReferenciaWidgetsFiltroJugadas() {
        lvw_filtro_categorias = (ListView)findViewById(R.id.lvw_filtro_categorias);
        btn_panel_filtrar_jugadas_reset = (Button)findViewById(R.id.btn_panel_filtrar_jugadas_reset);
        btn_filtro_categorias_ok = (Button)findViewById(R.id.btn_filtro_categorias_ok);
    } //obtenerReferenciaWidgetsFiltroJugadas

} //class
