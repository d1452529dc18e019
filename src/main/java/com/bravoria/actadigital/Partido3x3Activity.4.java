package com.bravoria.actadigital;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.adapters.ListFiltroCategorias3x3Adapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This screen handles the 3x3 match reports, signatures and the jugada category filter. Its
 * listeners read and write the shared editing state held in these fields.
 */
public class Partido3x3Activity extends Activity {
    private String tipoFirmaSignatureSource;

    private ImageButton					imgbtn_informes_cerrar=null;
    private HashMap<String, ImageView> 	img_firmas_preview=null;
    private Button 						btn_informes_cerrar_partido=null;
    private Button 						btn_informe_generico=null;
    private Button 						btn_informe_otros=null;
    private Button						btn_informe_protesta_local=null;
    private Button						btn_informe_protesta_visitante=null;
    private ImageButton 				imgbtn_informe_acta_download=null;
    private Spinner 					spn_informes_otros=null;

    private CaptureSignatureWidget 		csw_signature;
    private ListFiltroCategorias3x3Adapter filtroCategoriasAdapter=null;
    private Button btn_filtro_categorias_ok=null;
    private Button btn_panel_filtrar_jugadas_reset=null;
    private EditText edtxt_edit_informe_descripcion=null;
    private ImageView img_edit_informe_firma_preview=null;
    private Button btn_edit_informe_cancelar=null;
    private Button btn_edit_informe_aceptar=null;
    private ImageButton imgbtn_edit_informe_cerrar=null;
    private TextView txt_titulo_firma=null;
    private PartidoController partidoController=null;
    private Firma firmaEdit;
    private boolean _bFirmarYCerrar=false;
    private Informe informeEdit=null;
    private boolean bReadOnlyEditInforme=false;

    /**
     * Wires the category filter: reset and apply are separate steps.
     */
    private void asignarEventosFiltroJugadas(){
        //--->boton para "limpiar" filtro
        btn_panel_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //------> Quitar todas las selecciones del filtro
                for(int i = 0; i<filtroCategoriasAdapter.getCount();i++){
                    filtroCategoriasAdapter.getItem(i).setChecked(false);
                }
                filtroCategoriasAdapter.notifyDataSetChanged();
            }
        });
        //--->boton para aplicar el filtro
        btn_filtro_categorias_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtrarJugadas();
            }
        });
    }
    private String getTituloFirma(Firma.TIPO_FIRMA typeFirma){
        String tituloFirma= getString(R.string.firma_titulo);
        // These checks are separate ifs, not else-ifs. Each else belongs to the inner null/id
        // check, so a matching role with no assigned actor gets its role label. A type that
        // matches none keeps the generic firma_titulo.
        if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(typeFirma))
            if (this.partidoController.getArbitro1()!=null && !"".equals(partidoController.getArbitro1().getId()))
                tituloFirma=this.partidoController.getArbitro1().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro1_tipo_firma);
        if (Firma.TIPO_FIRMA.ARBITRO_515_2.equals(typeFirma))
            if (this.partidoController.getArbitro2()!=null && !"".equals(partidoController.getArbitro2().getId()))
                tituloFirma=this.partidoController.getArbitro2().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro2_tipo_firma);
        if (Firma.TIPO_FIRMA.ARBITRO_515_3.equals(typeFirma))
            if (this.partidoController.getArbitro3()!=null && !"".equals(partidoController.getArbitro3().getId()))
                tituloFirma=this.partidoController.getArbitro3().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro3_tipo_firma);
        if (Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.equals(typeFirma))
            if (this.partidoController.getDelegadoCampo()!=null && !"".equals(partidoController.getDelegadoCampo().getId()))
                tituloFirma=this.partidoController.getDelegadoCampo().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_delegado_campo_tipo_firma);
        if (Firma.TIPO_FIRMA.COMISARIO_516.equals(typeFirma))
            if (this.partidoController.getComisario()!=null && !"".equals(partidoController.getComisario().getId()))
                tituloFirma=this.partidoController.getComisario().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_comisario_tipo_firma);
        if (Firma.TIPO_FIRMA.ANOTADOR_517.equals(typeFirma))
            if (this.partidoController.getAnotador()!=null && !"".equals(partidoController.getAnotador().getId()))
                tituloFirma=this.partidoController.getAnotador().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_anotador_tipo_firma);
        if (Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.equals(typeFirma))
            if (this.partidoController.getAyudanteAnotador()!=null && !"".equals(partidoController.getAyudanteAnotador().getId()))
                tituloFirma=this.partidoController.getAyudanteAnotador().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_ayudante_anotador_tipo_firma);
        if (Firma.TIPO_FIRMA.CRONOMETRADOR_518.equals(typeFirma))
            if (this.partidoController.getCrono()!=null && !"".equals(partidoController.getCrono().getId()))
                tituloFirma=this.partidoController.getCrono().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_cronometrador_tipo_firma);
        if (Firma.TIPO_FIRMA.OPERADOR24_519.equals(typeFirma))
            if (this.partidoController.getOperador24()!=null && !"".equals(partidoController.getOperador24().getId()))
                tituloFirma=this.partidoController.getOperador24().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_operador24_tipo_firma);
        if (Firma.TIPO_FIRMA.CALLER_529.equals(typeFirma))
            if (this.partidoController.getCaller()!=null && !"".equals(partidoController.getCaller().getId()))
                tituloFirma=this.partidoController.getCaller().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_caller_tipo_firma);
        return tituloFirma;
    }
    private void lanzarPanelFirma(String tipoFirma, boolean bCerrarYPublicar){
        try {
            // This is set before the tag is parsed, so it already holds the tag even when valueOf
            // fails.
            tipoFirmaSignatureSource = tipoFirma;
            // valueOf throws if the tag is null or is not an exact TIPO_FIRMA name. The catch
            // below shows it as a signature error, and the panel is not opened.
            Firma.TIPO_FIRMA t=Firma.TIPO_FIRMA.valueOf(tipoFirmaSignatureSource);
            this._bFirmarYCerrar = bCerrarYPublicar;
            this.txt_titulo_firma.setText(getTituloFirma(t));
            Firma tmpFirma = this.partidoController.getFirma(t);
            // Id, order and suborder of -1 mark a signature the controller has no record of. The
            // text fields are set to empty strings so loadSignature gets "" rather than null.
            if (tmpFirma==null){ //-----> No existe la firma elegida: se edita una firma vacía
                firmaEdit = new Firma(-1, t,-1,-1);
                firmaEdit.setIdActor("");
                firmaEdit.setIdEquipo("");
                firmaEdit.setTimestamp("");
                firmaEdit.setSerializedFirma("");
            }else{
                // The panel works on a new Firma built from the stored one's fields, so drawing in
                // it does not change the controller's Firma object directly.
                firmaEdit = new Firma(tmpFirma.getIdFirma(), t,tmpFirma.getNumOrden(),tmpFirma.getNumSuborden());
                firmaEdit.setIdActor(tmpFirma.getIdActor());
                firmaEdit.setIdEquipo(tmpFirma.getIdEquipo());
                firmaEdit.setTimestamp(tmpFirma.getTimestamp());
                firmaEdit.setSerializedFirma(tmpFirma.getSerializedFirma());
            }
            String svgFirma=firmaEdit.getSerializedFirma();
            this.csw_signature.loadSignature(svgFirma);
            cmdMostrarPanelFirma();
        } catch (Exception e) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
        }
    }
    private void asignarEventosInformes(){
        View.OnClickListener firmaListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the match is closed, taps on signature previews do nothing.
                if(!partidoController.isPartidoCerrado()){
                    Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.valueOf((String)v.getTag());
                    // The first referee cannot sign from this screen. The tap only shows a message
                    // that the match can be closed once the first referee has signed.
                    if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipoFirma)){ //--> hay que informar de que con 1º Árbitro firmado podrá cerrar el Partido.
                        MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_arbitro1_al_cerrar), getString(R.string.OK), null, true);
                    }else {
                        lanzarPanelFirma((String) v.getTag(), false);
                    }
                }
            }
        };
        // Every preview shares one listener, which tells signatures apart by the view's tag. Each
        // tag must be a TIPO_FIRMA name.
        Iterator<Map.Entry<String, ImageView>> firmasIter = this.img_firmas_preview.entrySet().iterator();
        while (firmasIter.hasNext()) {
            Map.Entry<String, ImageView> pair = firmasIter.next();
            ImageView currentImage=pair.getValue();
            currentImage.setOnClickListener(firmaListener);
        }

        imgbtn_informes_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrarInformes(v);
            }
        });
        btn_informes_cerrar_partido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrarPartido(v);
            }
        });
        btn_informe_generico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuevoInformeGenerico();
            }
        });
        btn_informe_otros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuevoInformeOtros();
            }
        });
        btn_informe_protesta_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both protest buttons share one handler, which receives the pressed view to tell
                // local from visitor.
                creaOEditaInformeTipo(v);
            }
        });
        btn_informe_protesta_visitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creaOEditaInformeTipo(v);
            }
        });
        spn_informes_otros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection in the spinner loads its template. Clearing the selection does
                // nothing.
                selectPlantillaInformeOtros();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgbtn_informe_acta_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_acta_download_confirmar), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The download starts 50 ms later, after this dialog callback has
                            // returned. The try only covers scheduling it. Failures inside
                            // DownloadActaTask are not caught here.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    new DownloadActaTask().execute();
                                }
                            }, 50);
                        } catch (Exception e) {
                            MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), "OK", null, true);
                        }
                    }
                }, true);
            }
        });
    }
    private void asignarEventosEditInforme(){
        View.OnClickListener firmaListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tipoFirmaSignatureSource=(String) v.getTag();
                    // A report signature never triggers the sign-and-close path, even if a match
                    // signature set the flag earlier.
                    _bFirmarYCerrar = false;
                    String svgFirma="";
                    // Only the first signature of the report is loaded. An empty list or a null
                    // serialized value opens a blank pad.
                    if(informeEdit.getFirmasInforme().size()>0 && (((Firma) informeEdit.getFirmasInforme().get(0)).getSerializedFirma()!=null))
                        svgFirma=((Firma) informeEdit.getFirmasInforme().get(0)).getSerializedFirma();
                    csw_signature.loadSignature(svgFirma);
                    // Protest reports are titled with the short team name, trimmed. Any other
                    // report type gets the generic title.
                    if(informeEdit.getTipoInforme()==Informe.TIPO_INFORME.PROTESTA_LOCAL){
                        txt_titulo_firma.setText(partidoController.getEquipoLocal().getShortName().trim());
                    }else if(informeEdit.getTipoInforme()==Informe.TIPO_INFORME.PROTESTA_VISITANTE){
                        txt_titulo_firma.setText(partidoController.getEquipoVisit().getShortName().trim());
                    }else{
                        txt_titulo_firma.setText(getString(R.string.firma_titulo));
                    }
                    cmdMostrarPanelFirma();
                } catch (Exception e) {
                    MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
                }
            }
        };
        img_edit_informe_firma_preview.setOnClickListener(firmaListener);

        btn_edit_informe_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelarInforme(v);
            }
        });
        imgbtn_edit_informe_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An editable report asks for confirmation before discarding changes. A read-only
                // one closes straight away because nothing can be lost.
                if(!bReadOnlyEditInforme){
                    MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_cancelar_informe), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Here the cancel runs from the dialog, so no view is passed.
                            cancelarInforme(null);
                        }
                    }, true);
                }else{
                    cancelarInforme(v);
                }
            }
        });
        btn_edit_informe_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors while accepting are shown to the user instead of propagating out of the
                // click handler.
                try {
                    aceptarInforme(v);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_aceptar_informe)+": "+e.getMessage(), "OK", null, true);
                }
            }
        });
        edtxt_edit_informe_descripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The accept state is re-evaluated after every change to the description.
                controlAceptarInforme();
            }
        });
    }

}
