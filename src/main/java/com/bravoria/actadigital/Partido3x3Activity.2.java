package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.ArrayList;
import java.util.HashMap;

public class Partido3x3Activity extends Activity {

	private CaptureSignatureWidget csw_signature = null;
	private FrameLayout flyt_contenedor_firma = null;
	/**
	 * Botones numericos.
	 */
	private HashMap<String, Button> botonesNumericos = null;


	private Button btn_edit_time_ok = null;


	private ArrayList<TextView> arrayTime = null;
	private TextView txt_edit_time_separator = null;


	private FrameLayout flyt_frameEditMode = null;

	/**
	 * Pantalla Informes
	 */
	private ImageButton imgbtn_informes_cerrar = null;
	private HashMap<String, ImageView> img_firmas_preview = null;



	private Button btn_informes_cerrar_partido = null;

	private Button btn_informe_generico = null;

	private Button btn_informe_otros = null;

	private Button btn_informe_protesta_local = null;

	private Button btn_informe_protesta_visitante = null;

	private ListView lvw_informes = null;

	private ImageButton imgbtn_informe_acta_download = null;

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

	/**
	 * Pantalla Filtrar jugadas
	 */
	private ListView lvw_filtro_categorias = null;

	private Button btn_filtro_categorias_ok = null;

	private Button btn_panel_filtrar_jugadas_reset = null;

	/**
	 * Pantalla de edicion de las secciones de informes.
	 */
	private EditText edtxt_edit_informe_descripcion = null;

	private TextView txt_edit_informe_descripcion = null;

	private View vw_edit_informe_descripcion_dummy = null;

	private ImageView img_edit_informe_firma_preview = null;

	private Button btn_edit_informe_cancelar = null;

	private Button btn_edit_informe_aceptar = null;

	private ImageButton imgbtn_edit_informe_cerrar = null;

	private TextView txt_edit_informe_titulo = null;

	private ImageButton imgbtn_firma_aceptar = null;
	private ImageButton imgbtn_firma_cancelar = null;
	private ImageButton imgbtn_firma_borrar = null;

	private TextView txt_titulo_firma = null;


	/**
	 * Fills the time-edit fields and the digit button map; it must run after the content view is
	 * set, or findViewById returns null and the getTag calls throw.
	 */
	private void obtenerReferenciaWidgetsEditTime() {
		txt_edit_time_separator = (TextView)findViewById(R.id.txt_edit_time_separator);
		// Each TextView's index in this list is its position in the edited time, 0 to 3, so the
		// add order below must follow the layout ids pos_0 to pos_3.
		arrayTime = new ArrayList<TextView>(4);
        TextView posicion0 = (TextView)findViewById(R.id.txt_edit_time_pos_0);
        arrayTime.add(posicion0);
        TextView posicion1 = (TextView)findViewById(R.id.txt_edit_time_pos_1);
        arrayTime.add(posicion1);
        TextView posicion2 = (TextView)findViewById(R.id.txt_edit_time_pos_2);
        arrayTime.add(posicion2);
        TextView posicion3 = (TextView)findViewById(R.id.txt_edit_time_pos_3);
        arrayTime.add(posicion3);


        btn_edit_time_ok = (Button)findViewById(R.id.btn_edit_time_ok);

		// CREAR: tabla hash con los botones numericos.
		botonesNumericos = new HashMap<String, Button>();
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_0);
			// The map key is the button's view tag, so a digit button without a String tag fails
			// on this cast or ends up under a null key, and two buttons sharing a tag leave only
			// the last one in the map.
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_1);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_2);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_3);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_4);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_5);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_6);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_7);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_8);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_9);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
	}

	private void obtenerReferenciaWidgetsEditMode() {
		flyt_frameEditMode = (FrameLayout)findViewById(R.id.flyt_frameEditMode);
	}


	/**
	 * Looks up every widget of the reports screen, including signer names, signature areas and the
	 * e-mail field; like the other lookup methods it depends on the layout already being inflated.
	 */
	private void obtenerReferenciaWidgetsInformes() {

		/*
		 * Barra de informes.
		 */
		imgbtn_informes_cerrar = (ImageButton)findViewById(R.id.imgbtn_informes_cerrar);

		btn_informes_cerrar_partido = (Button)findViewById(R.id.btn_informes_cerrar_partido);

		btn_informe_generico = (Button)findViewById(R.id.btn_informe_generico);

		btn_informe_otros = (Button)findViewById(R.id.btn_informe_otros);

		btn_informe_protesta_local = (Button)findViewById(R.id.btn_informe_protesta_local);

		btn_informe_protesta_visitante = (Button)findViewById(R.id.btn_informe_protesta_visitante);

		lvw_informes = (ListView)findViewById(R.id.lvw_informes);

		imgbtn_informe_acta_download = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download);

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

		// The first referee's signature area is a FrameLayout while the other roles use
		// LinearLayout containers, so the casts must match the layout type or findViewById results
		// fail at the cast.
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



		// Ten previews are registered, one per signer role with a name TextView above; adding a
		// role needs a new block here as well as its own name and layout fields.
		img_firmas_preview = new HashMap<String, ImageView>();
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro1_preview);
			// Previews are keyed by their view tag, so each signature preview in the layout needs
			// a distinct String tag; a repeated tag makes the later put replace the earlier
			// preview.
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro2_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro3_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_delegado_campo_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_comisario_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_anotador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_ayudante_anotador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_cronometrador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_operador24_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_caller_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
	}

	/**
	 * Looks up the report edit form widgets; these fields stay null until this method runs, so
	 * listeners for them can only be attached afterwards.
	 */
	private void obtenerReferenciaWidgetsEditInforme() {
		//          ---- <Formulario de edicion> ----

		edtxt_edit_informe_descripcion = (EditText)findViewById(R.id.edtxt_edit_informe_descripcion);
		txt_edit_informe_descripcion = (TextView)findViewById(R.id.txt_edit_informe_descripcion);
		vw_edit_informe_descripcion_dummy = (View)findViewById(R.id.vw_edit_informe_descripcion_dummy);
		img_edit_informe_firma_preview = (ImageView)findViewById(R.id.img_edit_informe_firma_preview);
		btn_edit_informe_cancelar = (Button)findViewById(R.id.btn_edit_informe_cancelar);
		btn_edit_informe_aceptar = (Button)findViewById(R.id.btn_edit_informe_aceptar);
		imgbtn_edit_informe_cerrar = (ImageButton)findViewById(R.id.imgbtn_edit_informe_cerrar);
		txt_edit_informe_titulo = (TextView)findViewById(R.id.txt_edit_informe_titulo);
		//          ---- </Formulario de edicion> ----
	}

	/**
	 * Looks up the signature capture panel, with its drawing widget and the accept, cancel and
	 * clear buttons.
	 */
	private void obtenerReferenciaWidgetsFirma() {
		flyt_contenedor_firma = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma);
		txt_titulo_firma = (TextView)findViewById(R.id.txt_partido_titulo_firma);
		csw_signature = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature);
		imgbtn_firma_aceptar = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma);
		imgbtn_firma_cancelar = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma);
		imgbtn_firma_borrar = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma);
	}

	/**
	 * Looks up the play filter panel with its category list and its reset and confirm buttons.
	 */
	private void obtenerReferenciaWidgetsFiltroJugadas() {
		lvw_filtro_categorias = (ListView)findViewById(R.id.lvw_filtro_categorias);
		btn_panel_filtrar_jugadas_reset = (Button)findViewById(R.id.btn_panel_filtrar_jugadas_reset);
		btn_filtro_categorias_ok = (Button)findViewById(R.id.btn_filtro_categorias_ok);
	}

	/**
	 * Attaches listeners to all panels in a fixed sequence; the widget lookup methods must have
	 * run first, since listeners set on null references throw.
	 */
	private void asignarEventosWidgets() {
		asignarEventosWidgetsUndoInformes();
		asignarEventosWidgetsMarcador();
		asignarEventosWidgetsPista();
		asignarEventosWidgetsJugadores();
		asignarEventosWidgetsAcciones();
		asignarEventosWidgetsAccionesLocal();
		asignarEventosWidgetsAccionesVisit();
		asignarEventosWidgetsTiroLibre();
		asignarEventosWidgetsEditTime();
		asignarEventosJugadas();
		asignarEventosJugadasEdit();
		asignarEventosInformes();
		asignarEventosEditInforme();
		asignarEventosFirma();
		asignarEventosFiltroJugadas();
	}

}
