package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Canvas that takes a signature with the finger. The strokes are kept as points on the area
 * where they were written, so they can be turned into text and back, and drawn at any size, also
 * by a widget that was never laid out (DTOUtils renders the image sent to the server that way).
 *
 * Serialized form: "width,height" of the writing area, then one ";"-separated group per stroke
 * with its points as "x,y" separated by spaces, e.g. "800,330;10,20 11,22 15,30;40,20 41,25".
 * An empty signature is "".
 */
public class CaptureSignatureWidget extends View {

    // Stroke width on the writing area, in dp.
    private static final float ANCHO_TRAZO_DP = 3f;

    private final ArrayList<ArrayList<PointF>> _trazos = new ArrayList<>();
    private ArrayList<PointF> _trazoActual = null;
    // Size of the area the strokes were written on; 0 while the signature is empty.
    private float _anchoFirma = 0;
    private float _altoFirma = 0;

    private Paint _pntTrazo;

    public CaptureSignatureWidget(Context context) {
        super(context);

        init();
    }

    public CaptureSignatureWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        _pntTrazo = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pntTrazo.setColor(Color.BLACK);
        _pntTrazo.setStyle(Paint.Style.STROKE);
        _pntTrazo.setStrokeCap(Paint.Cap.ROUND);
        _pntTrazo.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean IsEmpty() {
        return _trazos.isEmpty();
    }

    public void clear() {
        _trazos.clear();
        _trazoActual = null;
        _anchoFirma = 0;
        _altoFirma = 0;
        invalidate();
    }

    public String getSerializedSignature() {
        if (_trazos.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Math.round(_anchoFirma)).append(',').append(Math.round(_altoFirma));
        for (ArrayList<PointF> trazo : _trazos) {
            sb.append(';');
            for (int i = 0; i < trazo.size(); i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(Math.round(trazo.get(i).x)).append(',').append(Math.round(trazo.get(i).y));
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the strokes with those of a serialized signature. Null, "" or text that is not a
     * signature leave the canvas empty.
     */
    public void loadSignature(String serializedSignature) {
        clear();
        if (serializedSignature == null || serializedSignature.trim().isEmpty()) {
            return;
        }
        try {
            String[] grupos = serializedSignature.trim().split(";");
            String[] tamano = grupos[0].split(",");
            float ancho = Float.parseFloat(tamano[0].trim());
            float alto = Float.parseFloat(tamano[1].trim());
            ArrayList<ArrayList<PointF>> trazos = new ArrayList<>();
            for (int g = 1; g < grupos.length; g++) {
                ArrayList<PointF> trazo = new ArrayList<>();
                for (String punto : grupos[g].trim().split("\\s+")) {
                    if (punto.isEmpty()) {
                        continue;
                    }
                    String[] xy = punto.split(",");
                    trazo.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
                if (!trazo.isEmpty()) {
                    trazos.add(trazo);
                }
            }
            if (ancho > 0 && alto > 0 && !trazos.isEmpty()) {
                _anchoFirma = ancho;
                _altoFirma = alto;
                _trazos.addAll(trazos);
            }
        } catch (RuntimeException e) {
            clear();
        }
        invalidate();
    }

    /**
     * The signature at the widget's size, or at the size it was written at when the widget has
     * not been laid out.
     */
    public Bitmap getBitmap() {
        int ancho = getWidth() > 0 ? getWidth() : Math.max(1, Math.round(_anchoFirma));
        int alto = getHeight() > 0 ? getHeight() : Math.max(1, Math.round(_altoFirma));
        return getBitmapFromSize(ancho, alto);
    }

    /**
     * Black strokes on white (the image is sent as JPEG), scaled to fit the given size and
     * centred.
     */
    public Bitmap getBitmapFromSize(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        dibujarTrazos(canvas, width, height);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dibujarTrazos(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_trazos.isEmpty() && _trazoActual == null) {
            // A new signature is written on the widget's own area.
            _anchoFirma = getWidth();
            _altoFirma = getHeight();
        }
        if (_anchoFirma <= 0 || _altoFirma <= 0) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                _trazoActual = new ArrayList<>();
                _trazos.add(_trazoActual);
                addPunto(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (_trazoActual != null) {
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        addPunto(event.getHistoricalX(h), event.getHistoricalY(h));
                    }
                    addPunto(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (_trazoActual != null) {
                    addPunto(event.getX(), event.getY());
                }
                _trazoActual = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                _trazoActual = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Stores a touched point of the widget as a point of the writing area.
     */
    private void addPunto(float x, float y) {
        float escala = getEscala(getWidth(), getHeight());
        float dx = (getWidth() - _anchoFirma * escala) / 2f;
        float dy = (getHeight() - _altoFirma * escala) / 2f;
        _trazoActual.add(new PointF((x - dx) / escala, (y - dy) / escala));
    }

    private float getEscala(int width, int height) {
        return Math.min(width / _anchoFirma, height / _altoFirma);
    }

    private void dibujarTrazos(Canvas canvas, int width, int height) {
        if (_trazos.isEmpty() || _anchoFirma <= 0 || _altoFirma <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float escala = getEscala(width, height);
        canvas.save();
        canvas.translate((width - _anchoFirma * escala) / 2f, (height - _altoFirma * escala) / 2f);
        canvas.scale(escala, escala);
        _pntTrazo.setStrokeWidth(ANCHO_TRAZO_DP * getResources().getDisplayMetrics().density);
        for (ArrayList<PointF> trazo : _trazos) {
            Path path = new Path();
            path.moveTo(trazo.get(0).x, trazo.get(0).y);
            if (trazo.size() == 1) {
                // A tap leaves a dot.
                path.lineTo(trazo.get(0).x + 0.1f, trazo.get(0).y);
            }
            for (int i = 1; i < trazo.size(); i++) {
                path.lineTo(trazo.get(i).x, trazo.get(i).y);
            }
            canvas.drawPath(path, _pntTrazo);
        }
        canvas.restore();
    }
}
