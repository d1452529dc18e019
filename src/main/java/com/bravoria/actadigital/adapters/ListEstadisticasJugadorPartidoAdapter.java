/*
 * Turns each JugadorPartido in a list into one row of match statistics, inflating or reusing a
 * list_item_estad_jugador view and filling its text views. getView picks one of three row kinds
 * from isEquipo and isEntrenador: a team row that is not a coach blanks the foul grid, minutes,
 * points, shooting and most foul counters; a coach row shows the foul grid, D fouls and committed
 * total but blanks playing figures; any other row shows everything. All rows then get turnovers,
 * steals, assists, rebounds and the C, B and GD counters. Counts of zero or less are shown as
 * blank text rather than "0". replaceEntrenadores rebuilds the shared list from a snapshot taken
 * at construction plus new entries.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.JugadorPartido;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter whose backing list is the same object handed to the ArrayAdapter superclass, so
 * changes made through _lJugadores also change what getCount and getItem report.
 */
public class ListEstadisticasJugadorPartidoAdapter extends ArrayAdapter<JugadorPartido>
{
	/**
	 * Live list read by getView and rewritten in place by replaceEntrenadores; it is the caller's
	 * list, not a copy.
	 */
	List <JugadorPartido> _lJugadores;
	/**
	 * Copy of the list contents at construction time; replaceEntrenadores always restores from it,
	 * so entries added later are dropped on each replace.
	 */
	List <JugadorPartido> _lJugadoresOriginal = null;
	Context _context = null;
	private LayoutInflater inflater;

	private static final String EMPTY_STRING 	= "";
	private static final char ESPACIO 			= ' ';
	private static final String PCTG_SYMBOL 	= "%";

	/**
	 * Right-aligns the dorsal in a field three characters wide, so dorsal 7 becomes "  7" and 12
	 * becomes " 12", keeping names lined up.
	 */
	private static String FORMAT_DORSAL 		= "%1$3s";
	/**
	 * Two-digit minutes and seconds separated by a colon; minutes of 100 or more still print in
	 * full, so the width grows.
	 */
	private static String FORMAT_MIN_JUGADOS 	= "%02d:%02d";
	private static String JUGADOR_SIN_MINUTOS   = "--:--";
	private static String MARCA_CAPITAN			= " (CAP)";
	private static String MARCA_TITULAR			= " (*)";
	
	// Constructor con parámetros
	public ListEstadisticasJugadorPartidoAdapter(Context context, List <JugadorPartido> lJugadoresPartido)
	{
		// Passing the same list to the superclass makes ArrayAdapter and this class share one list
		// object.
		super(context, R.layout.list_item_estad_jugador, lJugadoresPartido);
	    this._lJugadores = lJugadoresPartido;                           // Lista de registros a mostrar
	    // A snapshot made before any replace, so later clear and addAll calls on _lJugadores do
	    // not alter it.
	    _lJugadoresOriginal = new ArrayList <JugadorPartido> (_lJugadores);
	    _context = context;                                             // Contexto del objeto Activity que contiene la ListView
	    // The context must be an Activity or this cast throws. Each instance keeps the inflater
	    // of its own Activity.
	    inflater = ((Activity)context).getLayoutInflater();       
	}
	
	@Override
	public View getView(int position, View viewjugador, ViewGroup parent)
	{
		// Rows are recycled by the ListView, so every field below must be written on every call; a
		// field left untouched would keep the value of whatever row the view showed before.
		View view = viewjugador;
		CharSequence cJugador = null;
		
    	// Reutilizamos la vista si existe; si no, la inflamos (list_item_estad_jugador)
		if (view == null) view = inflater.inflate(R.layout.list_item_estad_jugador, null);
    	
	    // Position comes from the ListView and indexes the shared list directly.
	    JugadorPartido jugador = _lJugadores.get(position);    
	    
	    // Jugador y marca titularidad (*) y/o capitanía (CAP)
	    cJugador = getNombreJugador(jugador);
	    // The name text already includes the dorsal and the starter and captain marks built by
	    // getNombreJugador.
	    TextView textViewJugador = (TextView) view.findViewById(R.id.listItemEstad_txtJugador);
	    textViewJugador.setText(cJugador);
	    
	    // 10 campos de faltas cometidas
	    TextView textViewFaltas1 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_1);
	    TextView textViewFaltas2 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_2);
	    TextView textViewFaltas3 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_3);
	    TextView textViewFaltas4 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_4);
	    TextView textViewFaltas5 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_5);
	    TextView textViewFaltas6 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_6);
	    TextView textViewFaltas7 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_7);
	    TextView textViewFaltas8 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_8);
	    TextView textViewFaltas9 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_9);
	    TextView textViewFaltas10 = (TextView) view.findViewById(R.id.listItemEstad_txtFaltas_10);
	    
	    // Minutos, puntos, tiros y totales de faltas
	    TextView textViewMinutos = (TextView) view.findViewById(R.id.listItemEstad_txtMinutos);
	    TextView textViewPuntos = (TextView) view.findViewById(R.id.listItemEstad_txtPuntos);
	    TextView textView2pDentro = (TextView) view.findViewById(R.id.listItemEstad_txt2pDentro);
	    TextView textView2pIntentos = (TextView) view.findViewById(R.id.listItemEstad_txt2pIntentos);
	    TextView textView2pPorcentaje = (TextView) view.findViewById(R.id.listItemEstad_txt2pPorcentaje);
	    TextView textView3pDentro = (TextView) view.findViewById(R.id.listItemEstad_txt3pDentro);
	    TextView textView3pIntentos = (TextView) view.findViewById(R.id.listItemEstad_txt3pIntentos);
	    TextView textView3pPorcentaje = (TextView) view.findViewById(R.id.listItemEstad_txt3pPorcentaje);
	    TextView textViewLTDentro = (TextView) view.findViewById(R.id.listItemEstad_txtTLDentro);
	    TextView textViewLTIntentos = (TextView) view.findViewById(R.id.listItemEstad_txtTLIntentos);
	    TextView textViewLTPorcentaje = (TextView) view.findViewById(R.id.listItemEstad_txtTLPorcentaje);
	    TextView textViewFaltasRecibidas = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasRecibidas);
	    TextView textViewFaltasCometidas = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasCometidas);
	    
	    // Contadores de faltas por tipo
	    TextView textViewFaltasTipoP = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoP);
	    TextView textViewFaltasTipoU = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoU);
	    TextView textViewFaltasTipoT = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoT);
	    TextView textViewFaltasTipoF = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoF);
	    TextView textViewFaltasTipoD = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoD);
	    
	    // A team entry that is not also a coach carries no individual figures, so its whole foul
	    // grid and every per-player counter are cleared here.
	    if (jugador.isEquipo() && !jugador.isEntrenador())
	    {
	    	textViewFaltas1.setText(EMPTY_STRING);
	    	textViewFaltas2.setText(EMPTY_STRING);
	    	textViewFaltas3.setText(EMPTY_STRING);
	    	textViewFaltas4.setText(EMPTY_STRING);
	    	textViewFaltas5.setText(EMPTY_STRING);
	    	LinearLayout lyt2 = (LinearLayout) view.findViewById(R.id.listItemEstad_lytFaltas_line2);
	    	// The second foul line is hidden for team rows; its five fields are still cleared so a
	    	// recycled view does not keep old text if that line is later shown.
	    	lyt2.setVisibility(View.GONE);
	    	textViewFaltas6.setText(EMPTY_STRING);
	    	textViewFaltas7.setText(EMPTY_STRING);
	    	textViewFaltas8.setText(EMPTY_STRING);
	    	textViewFaltas9.setText(EMPTY_STRING);
	    	textViewFaltas10.setText(EMPTY_STRING);
	    	textViewMinutos.setText(EMPTY_STRING);
	    	textViewPuntos.setText(EMPTY_STRING);
	    	textView2pDentro.setText(EMPTY_STRING);
	    	textView2pIntentos.setText(EMPTY_STRING);
	    	textView2pPorcentaje.setText(EMPTY_STRING);
	    	textView3pDentro.setText(EMPTY_STRING);
	    	textView3pIntentos.setText(EMPTY_STRING);
	    	textView3pPorcentaje.setText(EMPTY_STRING);
	    	textViewLTDentro.setText(EMPTY_STRING);
	    	textViewLTIntentos.setText(EMPTY_STRING);
	    	textViewLTPorcentaje.setText(EMPTY_STRING);
	    	textViewFaltasTipoP.setText(EMPTY_STRING);
	    	textViewFaltasTipoU.setText(EMPTY_STRING);
	    	textViewFaltasTipoT.setText(EMPTY_STRING);
	    	textViewFaltasTipoF.setText(EMPTY_STRING);
	    	textViewFaltasRecibidas.setText(EMPTY_STRING);
	    	textViewFaltasTipoD.setText(EMPTY_STRING);
		    textViewFaltasCometidas.setText(EMPTY_STRING);
	    }
	    else
	    {
	    	// Each foul cell is the foul code with the matching entry of getFaltasTipoTiro as a
	    	// small subscript, parsed as HTML; index 0 to 4 fill the first line.
	    	textViewFaltas1.setText(Html.fromHtml(jugador.getFaltasTipo()[0] + "<sub><small>" + jugador.getFaltasTipoTiro()[0] + "</small></sub>"));
	    	textViewFaltas2.setText(Html.fromHtml(jugador.getFaltasTipo()[1] + "<sub><small>" + jugador.getFaltasTipoTiro()[1] + "</small></sub>"));
	    	textViewFaltas3.setText(Html.fromHtml(jugador.getFaltasTipo()[2] + "<sub><small>" + jugador.getFaltasTipoTiro()[2] + "</small></sub>"));
	    	textViewFaltas4.setText(Html.fromHtml(jugador.getFaltasTipo()[3] + "<sub><small>" + jugador.getFaltasTipoTiro()[3] + "</small></sub>"));
	    	textViewFaltas5.setText(Html.fromHtml(jugador.getFaltasTipo()[4] + "<sub><small>" + jugador.getFaltasTipoTiro()[4] + "</small></sub>"));
	    	// La segunda línea de faltas solo se muestra si hay alguna falta a partir de la sexta
	    	boolean bisVisible = false;
	    	// Scans every slot from the sixth on; the elements are strings and any non-empty one
	    	// makes the second line visible.
	    	for (int i = 5; i < jugador.getFaltasTipo().length; i++)
	    	{
	    		if (jugador.getFaltasTipo()[i].length() > 0)
	    		{
	    			bisVisible = true;
	    		}
	    	}
	        // Visibility is set in both branches because a recycled view may still carry the state
	        // of a previous row.
	        if (bisVisible)
	        {
				LinearLayout lyt2 = (LinearLayout) view.findViewById(R.id.listItemEstad_lytFaltas_line2);
				lyt2.setVisibility(View.VISIBLE);
				// Indices 5 to 9 are read only when the second line is shown.
				textViewFaltas6.setText(Html.fromHtml(jugador.getFaltasTipo()[5] + "<sub><small>" + jugador.getFaltasTipoTiro()[5] + "</small></sub>"));
				textViewFaltas7.setText(Html.fromHtml(jugador.getFaltasTipo()[6] + "<sub><small>" + jugador.getFaltasTipoTiro()[6] + "</small></sub>"));
				textViewFaltas8.setText(Html.fromHtml(jugador.getFaltasTipo()[7] + "<sub><small>" + jugador.getFaltasTipoTiro()[7] + "</small></sub>"));
				textViewFaltas9.setText(Html.fromHtml(jugador.getFaltasTipo()[8] + "<sub><small>" + jugador.getFaltasTipoTiro()[8] + "</small></sub>"));
				textViewFaltas10.setText(Html.fromHtml(jugador.getFaltasTipo()[9] + "<sub><small>" + jugador.getFaltasTipoTiro()[9] + "</small></sub>"));
	        }
	        else
	        {
				LinearLayout lyt2 = (LinearLayout) view.findViewById(R.id.listItemEstad_lytFaltas_line2);
				lyt2.setVisibility(View.GONE);
	        }

	        // Coaches keep their foul grid but have no minutes, points, shots or P, U, T, F and
	        // received-foul counts, so those are cleared in the else branch.
	        if (!jugador.isEntrenador())
	        {
	        	// Minutos jugados
	        	textViewMinutos.setText(getMinutosJugados(jugador.getSegundosJugados()));

	        	// Puntos
		        if (jugador.getPuntos() > 0)
		        {
		        	// Zero points shows as empty text; the same blank-on-zero rule holds for every
		        	// counter in this method.
		        	textViewPuntos.setText(String.valueOf(jugador.getPuntos()));
		        }
		        else
		        {
		        	textViewPuntos.setText(EMPTY_STRING);
		        }
		        
	        	// Tiros de 2
		        if (jugador.getIntentos2() > 0)
		        {
		        	// Made and attempted shots plus the percentage appear only when there was at
		        	// least one attempt, so a player with zero attempts shows three blanks instead
		        	// of 0, 0 and 0%.
		        	textView2pDentro.setText(String.valueOf(jugador.getDentro2()));
		        	textView2pIntentos.setText(String.valueOf(jugador.getIntentos2()));
		        	// Made count comes first and attempts second; for example 3 made from 7
		        	// attempts gives 43, shown as "43%".
		        	int iPctg2 = calcularPorcentaje(jugador.getDentro2(), jugador.getIntentos2());
		        	textView2pPorcentaje.setText(String.valueOf(iPctg2) + PCTG_SYMBOL);
		        }
		        else
		        {
		        	textView2pDentro.setText(EMPTY_STRING);
		        	textView2pIntentos.setText(EMPTY_STRING);
		        	textView2pPorcentaje.setText(EMPTY_STRING);
		        }
		        
		        // Tiros de 3
		        if (jugador.getIntentos3() > 0)
		        {
		        	textView3pDentro.setText(String.valueOf(jugador.getDentro3()));
		        	textView3pIntentos.setText(String.valueOf(jugador.getIntentos3()));
		        	int iPctg3 = calcularPorcentaje(jugador.getDentro3(), jugador.getIntentos3());
		        	textView3pPorcentaje.setText(String.valueOf(iPctg3) + PCTG_SYMBOL);
		        }
		        else
		        {
		        	textView3pDentro.setText(EMPTY_STRING);
		        	textView3pIntentos.setText(EMPTY_STRING);
		        	textView3pPorcentaje.setText(EMPTY_STRING);
		        }
		        
		        // Tiros libres
		        if (jugador.getIntentos1() > 0)
		        {
		        	textViewLTDentro.setText(String.valueOf(jugador.getDentro1()));
		        	textViewLTIntentos.setText(String.valueOf(jugador.getIntentos1()));
		        	int iPctgLT = calcularPorcentaje(jugador.getDentro1(), jugador.getIntentos1());
		        	textViewLTPorcentaje.setText(String.valueOf(iPctgLT) + PCTG_SYMBOL);
		        }
		        else
		        {
		        	textViewLTDentro.setText(EMPTY_STRING);
		        	textViewLTIntentos.setText(EMPTY_STRING);
		        	textViewLTPorcentaje.setText(EMPTY_STRING);
		        }
		        
	        	// FaltasTipoP
	        	if (jugador.getFaltasP() > 0)
	        	{
	        		textViewFaltasTipoP.setText(String.valueOf(jugador.getFaltasP()));
	        	}
	        	else
	        	{
	        		textViewFaltasTipoP.setText(EMPTY_STRING);
	        	}
	        	
	        	// FaltasTipoU
	        	if (jugador.getFaltasU() > 0)
	        	{
	        		textViewFaltasTipoU.setText(String.valueOf(jugador.getFaltasU()));
	        	}
	        	else
	        	{
	        		textViewFaltasTipoU.setText(EMPTY_STRING);
	        	}
	        	
	        	// FaltasTipoT
	        	if (jugador.getFaltasT() > 0)
	        	{
	        		textViewFaltasTipoT.setText(String.valueOf(jugador.getFaltasT()));
	        	}
	        	else
	        	{
	        		textViewFaltasTipoT.setText(EMPTY_STRING);
	        	}
	        	
	        	// FaltasTipoF
	        	if (jugador.getFaltasF() > 0)
	        	{
	        		textViewFaltasTipoF.setText(String.valueOf(jugador.getFaltasF()));
	        	}
	        	else
	        	{
	        		textViewFaltasTipoF.setText(EMPTY_STRING);
	        	}
	        	
	        	// Faltas recibidas
	        	if (jugador.getFaltasRecibidas() > 0)
	        	{
	        		textViewFaltasRecibidas.setText(String.valueOf(jugador.getFaltasRecibidas()));
	        	}
	        	else
	        	{
	        		textViewFaltasRecibidas.setText(EMPTY_STRING);
	        	}
	        }
	        else
	        {
	        	// Minutos jugados
	        	textViewMinutos.setText(EMPTY_STRING);

	        	// Puntos
	        	textViewPuntos.setText(EMPTY_STRING);
	        	
	        	// Tiros de 2
	        	textView2pDentro.setText(EMPTY_STRING);
	        	textView2pIntentos.setText(EMPTY_STRING);
	        	textView2pPorcentaje.setText(EMPTY_STRING);

		        // Tiros de 3
	        	textView3pDentro.setText(EMPTY_STRING);
	        	textView3pIntentos.setText(EMPTY_STRING);
	        	textView3pPorcentaje.setText(EMPTY_STRING);
	        	
		        // Tiros libres
	        	textViewLTDentro.setText(EMPTY_STRING);
	        	textViewLTIntentos.setText(EMPTY_STRING);
	        	textViewLTPorcentaje.setText(EMPTY_STRING);
	        	
	        	// FaltasTipoP
	        	textViewFaltasTipoP.setText(EMPTY_STRING);
	        	
	        	// FaltasTipoU
	        	textViewFaltasTipoU.setText(EMPTY_STRING);
	        	
	        	// FaltasTipoT
	        	textViewFaltasTipoT.setText(EMPTY_STRING);
	        	
	        	// FaltasTipoF
	        	textViewFaltasTipoF.setText(EMPTY_STRING);
	        	
	        	// Faltas recibidas
	        	textViewFaltasRecibidas.setText(EMPTY_STRING);
	        }
	        
        	// FaltasTipoD
        	if (jugador.getFaltasD() > 0)
        	{
        		// This D counter and the committed total below sit outside the coach check but
        		// inside the non-team branch, so coaches and players both show them while team
        		// rows have them cleared above.
        		textViewFaltasTipoD.setText(String.valueOf(jugador.getFaltasD()));
        	}
        	else
        	{
        		textViewFaltasTipoD.setText(EMPTY_STRING);
        	}
        	
        	// Faltas cometidas
        	if (jugador.getFaltas() > 0)
        	{
        		textViewFaltasCometidas.setText(String.valueOf(jugador.getFaltas()));
        	}
        	else
        	{
        		textViewFaltasCometidas.setText(EMPTY_STRING);
        	}
	    }

    	// Pérdidas
        TextView textViewPerdidas = (TextView) view.findViewById(R.id.listItemEstad_txtPerdidas);
        // From here on every row kind, team rows included, gets turnovers, steals, assists,
        // rebounds and the C, B and GD counts.
        if (jugador.getPerdida() > 0)
        {
        	textViewPerdidas.setText(String.valueOf(jugador.getPerdida()));
        }
        else
        {
        	textViewPerdidas.setText(EMPTY_STRING);
        }
	    
        // Recuperaciones de balón
        TextView textViewRecuperaciones = (TextView) view.findViewById(R.id.listItemEstad_txtRecuperaciones);
        if (jugador.getRecuperadas() > 0)
        {
        	textViewRecuperaciones.setText(String.valueOf(jugador.getRecuperadas()));
        }
        else
        {
        	textViewRecuperaciones.setText(EMPTY_STRING);
        }
        
		// Asistencias
        TextView textViewAsistencias = (TextView) view.findViewById(R.id.listItemEstad_txtAsistencias);
        if (jugador.getAsistencias() > 0)
        {
        	textViewAsistencias.setText(String.valueOf(jugador.getAsistencias()));
        }
        else
        {
        	textViewAsistencias.setText(EMPTY_STRING);
        }
        
        // Rebotes
        TextView textViewRebotesDefensivos = (TextView) view.findViewById(R.id.listItemEstad_txtRebotesDefensivos);
        TextView textViewRebotesOfensivos  = (TextView) view.findViewById(R.id.listItemEstad_txtRebotesOfensivos);
        TextView textViewRebotesTotales    = (TextView) view.findViewById(R.id.listItemEstad_txtRebotesTotales);
        // The three rebound fields blank only when both counts are zero or less; otherwise both
        // are shown even if one is zero, so 0 offensive and 3 defensive gives "0", "3" and a total
        // of "3".
        if ((jugador.getReboteOfensivo() <= 0) && (jugador.getReboteDefensivo() <= 0))
        {
        	textViewRebotesDefensivos.setText(EMPTY_STRING);
        	textViewRebotesOfensivos.setText(EMPTY_STRING);
        	textViewRebotesTotales.setText(EMPTY_STRING);
        }
        else
        {
        	textViewRebotesOfensivos.setText(String.valueOf(jugador.getReboteOfensivo()));
        	textViewRebotesDefensivos.setText(String.valueOf(jugador.getReboteDefensivo()));
        	textViewRebotesTotales.setText(String.valueOf(jugador.getReboteOfensivo()+jugador.getReboteDefensivo()));
        }
        
        // Otros contadores de faltas
        TextView textViewFaltasTipoC = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoC);
        // C, B and GD counters follow the same blank-on-zero rule and are written for every row.
        if (jugador.getFaltasC() > 0)
        {
        	textViewFaltasTipoC.setText(String.valueOf(jugador.getFaltasC()));
        }
        else
        {
        	textViewFaltasTipoC.setText(EMPTY_STRING);
        }
        
        TextView textViewFaltasTipoB = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoB);
        if (jugador.getFaltasB() > 0)
        {
        	textViewFaltasTipoB.setText(String.valueOf(jugador.getFaltasB()));
        }
        else
        {
        	textViewFaltasTipoB.setText(EMPTY_STRING);
        }
        
        TextView textViewFaltasTipoGD = (TextView) view.findViewById(R.id.listItemEstad_txtFaltasTipoGD);
        if (jugador.getFaltasGD() > 0)
        {
        	textViewFaltasTipoGD.setText(String.valueOf(jugador.getFaltasGD()));
        }
        else
        {
        	textViewFaltasTipoGD.setText(EMPTY_STRING);
        }

	    // The returned view is the inflated or recycled row with every field set for this
	    // position.
	    return view;
	}		
	
	// Enmascaramos el cálculo de porcentaje para evitar posible división por cero
	public int calcularPorcentaje(int iIntentos, int iTotal)
	{
		// Starts at 0 so a total of zero or less returns 0 instead of dividing by it.
		int iPctg = 0;
		if (iTotal > 0)
		{
			// Multiplies before dividing and rounds to the nearest whole number: 2 of 3 is 200/3 =
			// 66.67, rounded to 67. The multiplication is done in int, so a huge first argument
			// could overflow before the cast.
			iPctg = Math.round((float)(iIntentos * 100)/iTotal);
		}
		return iPctg;
	}
	
	// Formateamos nombre de jugador con dorsal y marcas de titular (*) y capitán (CAP)
	private CharSequence getNombreJugador(JugadorPartido jugador)
	{
		// The dorsal goes through %s, so any type returned by getDorsal is turned into text before
		// padding.
		String cDorsal = String.format(FORMAT_DORSAL, jugador.getDorsal());
		
		// Builds dorsal, a single space, the composed name, then " (*)" for a starter and " (CAP)"
		// for a captain, in that order; a starting captain with dorsal 4 becomes "  4 Name (*)
		// (CAP)".
		StringBuffer sbjugador = new StringBuffer(cDorsal);
		sbjugador.append(ESPACIO);
		sbjugador.append(jugador.getNombreCompuesto());
		
		if (jugador.isTitular())
		{
			sbjugador.append(MARCA_TITULAR);
		}
		
		if (jugador.isCapitan())
		{
			sbjugador.append(MARCA_CAPITAN);
		}
		
		return sbjugador.toString();
	}
	
	// Formateamos minutos jugados (mm:ss)
	private CharSequence getMinutosJugados(int iSegundosJugados)
	{
		CharSequence csSegundosJugados;
		
		// Zero or negative seconds means the player did not play, so the placeholder "--:--" is
		// returned instead of "00:00".
		if (iSegundosJugados > 0)
		{
			// Integer division and remainder split the seconds, so 754 seconds gives 12 minutes
			// and 34 seconds, shown as "12:34", and 65 gives "01:05".
			int iMinutos = iSegundosJugados / 60;                  	// r = D div d
			int iSegundos = iSegundosJugados % 60;                 	// r = D mod d
			csSegundosJugados = String.format(FORMAT_MIN_JUGADOS, iMinutos, iSegundos);
		}
		else
		{
			csSegundosJugados = JUGADOR_SIN_MINUTOS;			
		}
		
		return csSegundosJugados;
	}

	public void replaceEntrenadores(ArrayList<JugadorPartido> jugadores)
	{
		// Clears the shared list and refills it with the constructor-time snapshot followed by the
		// given entries, so repeated calls replace the added block rather than stacking it. The
		// adapter is not notified here, so the ListView shows the new contents only after a
		// data-change notification.
		_lJugadores.clear();
		_lJugadores.addAll(_lJugadoresOriginal);
		_lJugadores.addAll(jugadores);
	}

}
