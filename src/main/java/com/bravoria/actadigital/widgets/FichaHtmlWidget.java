/*
 * Shows an HTML team sheet ("ficha") for the local or visiting team, either in a PopupWindow or in
 * a Dialog, chosen per call through openFichaHtml(boolean, String, boolean). Both paths build the
 * same vertical layout: a header from createHeaderLayout with the team name and a close button,
 * then a WebView that fills the remaining height. The two flags record which kind of window is
 * showing, so at most one is open at a time. Each open path first closes whatever is open, and
 * close() dispatches to the matching teardown. Both paths place the window at a fixed offset taken
 * from the constructor arguments.
 */
package com.bravoria.actadigital.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bravoria.actadigital.R;

public class FichaHtmlWidget {

	private PopupWindow fichaPopUp;
	private Dialog dialogFichaPopUp;
	private LinearLayout fichaLayout;
	private WebView fichaWebView;
	private String nombreEquipoLocal;
	private String nombreEquipoVisitante;
	private Context mContext;
	private DisplayMetrics mMetrics;
	
	// Ventana
	private int mWidth, mHeight;
	/**
	 * Offset of the window last opened: y is always 1, and x depends on the team; the -1 start
	 * values are replaced on every open.
	 */
	private int mCurrentX = -1, mCurrentY = -1, mRightXPosition;
	
	/**
	 * Only one flag is true after a successful open; isOpen() and close() test both so callers
	 * need not know which window kind was used.
	 */
	private boolean _bIsFichaOpen = false, _bIsFichaDialogOpen = false;	// Para saber si el popup de ficha está abierto en este momento
	
	/**
	 * The context must be an Activity when the popup path is used, since openFichaHtml casts it to
	 * get the decor view; width and height are the window size in pixels.
	 */
	public FichaHtmlWidget(Context context, DisplayMetrics metrics, String localTeamname, String visitorTeamname, int width, int height, int rightXPosition){
		mContext = context;
		mMetrics = metrics;
		nombreEquipoLocal = localTeamname;
		nombreEquipoVisitante = visitorTeamname;
		mWidth = width;
		mHeight = height;
		mRightXPosition = rightXPosition;
	}

	/**
	 * Routes to the Dialog variant when useDialog is true, otherwise to the private PopupWindow
	 * overload with the same name.
	 */
	public void openFichaHtml(boolean bIsLocalTeam, String html, boolean useDialog){
		if (useDialog)
			openDialogFichaHtml(bIsLocalTeam, html);
		else
			openFichaHtml(bIsLocalTeam, html);
	}
	
	public boolean isOpen(){
		return _bIsFichaOpen || _bIsFichaDialogOpen;
	}
	
	/**
	 * Each check is separate, so calling close() with nothing open does nothing.
	 */
	public void close(){
		if (_bIsFichaOpen)
			closeFichaHtml();
		if (_bIsFichaDialogOpen)
			closeDialogFichaHtml();
	}

	/**
	 * Builds a header with the team name pinned left and a square close button pinned right, both
	 * in the grey header band.
	 */
	private RelativeLayout createHeaderLayout(boolean bIsLocalTeam){
		// Cabecera popup
		RelativeLayout relativeLayoutHeader = new RelativeLayout(mContext);
		relativeLayoutHeader.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.gris_fondo, null));

		// Nombre equipo
		TextView textViewTeamName;
		// Local team with a name gives that name, and the visiting team gives its name or "" when
		// null. A local team whose name is null also gives "", so the text view never shows
		// "null".
		String teamName = (bIsLocalTeam && (nombreEquipoLocal != null))?nombreEquipoLocal:((!bIsLocalTeam)?"" + (nombreEquipoVisitante == null?"":nombreEquipoVisitante):"");
		textViewTeamName = new TextView(mContext);
		textViewTeamName.setText("" + teamName);
		textViewTeamName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
		textViewTeamName.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.negro, null));
		RelativeLayout.LayoutParams layoutParamsTeamName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTeamName.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsTeamName.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsTeamName.setMargins(10, 2, 10, 2);
		relativeLayoutHeader.addView(textViewTeamName, layoutParamsTeamName);

		// Boton cerrar
		int widthCerrar;
		// 50 dp is converted to pixels with the supplied metrics, so at density 2.0 the button is
		// 100 x 100 px.
		widthCerrar = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, mMetrics);
		
		ImageButton buttonCerrar = new ImageButton(mContext);
		buttonCerrar.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.gris_fondo, null));
		buttonCerrar.setBackgroundResource(R.drawable.cerrar_button_black_background);
		buttonCerrar.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(widthCerrar, widthCerrar);
		layoutParamsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes whichever window kind is open, so the same header works for both paths.
				close();
			}
		});
		relativeLayoutHeader.addView(buttonCerrar, layoutParamsButton);

		return relativeLayoutHeader;
	}
	
	/**
	 * PopupWindow variant, which is also called by the public dispatcher and replaces any sheet
	 * already open.
	 */
	private void openFichaHtml(boolean bIsLocalTeam, String html){
		
		// Por si ya estaba abierta la ficha
		if (isOpen())
			close();

		fichaPopUp = new PopupWindow(mContext);
		
		// Layout principal
		fichaLayout = new LinearLayout(mContext);
		fichaLayout.setOrientation(LinearLayout.VERTICAL);

		// Cabecera popup
		RelativeLayout relativeLayoutHeader = createHeaderLayout(bIsLocalTeam);
		LinearLayout.LayoutParams layoutParamsHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fichaLayout.addView(relativeLayoutHeader, layoutParamsHeader);
		
		// El WebView de la ficha
		fichaWebView = new WebView(mContext);
        WebSettings webSettings = fichaWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
		fichaWebView.setScrollbarFadingEnabled(false);
        fichaWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		// Height 0 with weight 1 makes the WebView take all vertical space left below the
		// wrap-content header.
		LinearLayout.LayoutParams layoutParamsWebView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 1f);
		fichaLayout.addView(fichaWebView, layoutParamsWebView);
		
		// Establecer layout principal
		fichaPopUp.setContentView(fichaLayout);
		// The popup is first attached at (0,0), and the update() call below then moves and resizes
		// it.
		fichaPopUp.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

		// Tamaño y posición del popup
		int width = mWidth, height = mHeight;
		mCurrentX = -1;
		mCurrentY = 1;
		// The local team sheet opens just right of mRightXPosition (for example 640 gives x =
		// 641), and the visiting team sheet opens at x = 1; the width is mWidth either way.
		if (bIsLocalTeam){
			width = mWidth;
			mCurrentX = mRightXPosition+1;
		}
		else{
			width = mWidth;
			mCurrentX = +1;
		}
		
		fichaPopUp.update(mCurrentX, mCurrentY, width, height);
		
		_bIsFichaOpen = true;
	}
	
	/**
	 * Dialog variant. Unlike the popup, it enables JavaScript, allows long-press and releases its
	 * WebView through a dismiss listener.
	 */
	private void openDialogFichaHtml(final boolean bIsLocalTeam, String html){
		
		// Por si ya estaba abierta la ficha
		if (isOpen())
			close();

		dialogFichaPopUp = new Dialog(mContext);
		
		// Layout principal
		fichaLayout = new LinearLayout(mContext);
		fichaLayout.setOrientation(LinearLayout.VERTICAL);

		// Cabecera popup
		RelativeLayout relativeLayoutHeader = createHeaderLayout(bIsLocalTeam);
		LinearLayout.LayoutParams layoutParamsHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fichaLayout.addView(relativeLayoutHeader, layoutParamsHeader);
		
		// El WebView de la ficha
		fichaWebView = new WebView(mContext);
        WebSettings webSettings = fichaWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);

		fichaWebView.setLongClickable(true);
		fichaWebView.setHapticFeedbackEnabled(true);

		fichaWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so the WebView's default
				// long-press handling still runs.
				return false;
			}
		});
        fichaWebView.setScrollbarFadingEnabled(false);
        fichaWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		LinearLayout.LayoutParams layoutParamsWebView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 1f);
		fichaLayout.addView(fichaWebView, layoutParamsWebView);
		
		// Establecer layout principal
		dialogFichaPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogFichaPopUp.setCanceledOnTouchOutside(false);
		// The no-title feature is requested before the content is set, because Android rejects
		// window feature requests once content has been added.
		dialogFichaPopUp.setContentView(fichaLayout);

		// Tamaño y posición del popup
		int width = mWidth, height = mHeight;
		mCurrentX = -1;
		mCurrentY = 1;
		if (bIsLocalTeam){
			width = mWidth;
			mCurrentX = mRightXPosition+1;
		}
		else{
			width = mWidth;
			mCurrentX = +1;
		}
		
        final Window window = dialogFichaPopUp.getWindow();
        
        if(null != window)
        {
            window.setLayout(width, height);   
            WindowManager.LayoutParams windowParams = window.getAttributes();
            
            // With TOP|START gravity, x and y become pixel offsets from the top-left corner
            // instead of from the centre.
            windowParams.gravity = Gravity.TOP | Gravity.START;
            windowParams.x = mCurrentX;
            windowParams.y = mCurrentY;
            
            // The window is made non-focusable before show(), so it does not take focus at the
            // moment it is attached; the flag is cleared again just after show().
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            
            window.setAttributes(windowParams);    
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
	    // The listener keeps the WebView created by this call, so dismissing the dialog destroys
	    // that instance even if fichaWebView has since been replaced by a later open.
	    final WebView dialogWebView = fichaWebView;
	    dialogFichaPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				_bIsFichaDialogOpen = false;
				dialogWebView.destroy();
			}});
		dialogFichaPopUp.show();
		// Clearing the flag after showing lets the dialog receive focus and input from then on.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		_bIsFichaDialogOpen = true;
	}
	
	/**
	 * Dismisses the popup and destroys its WebView; it relies on openFichaHtml having set both
	 * fields, which close() ensures by checking _bIsFichaOpen first.
	 */
	private void closeFichaHtml(){
		fichaPopUp.dismiss();
		fichaPopUp = null;
		fichaWebView.destroy();
		_bIsFichaOpen = false;
	}
	
	/**
	 * The dismiss() call also runs the onDismiss listener, which destroys the WebView; the flag is
	 * cleared here as well so isOpen() reads false right away.
	 */
	private void closeDialogFichaHtml(){
		if (_bIsFichaDialogOpen) {
			dialogFichaPopUp.dismiss();
			dialogFichaPopUp = null;
		}
		_bIsFichaDialogOpen = false;
	}
}
