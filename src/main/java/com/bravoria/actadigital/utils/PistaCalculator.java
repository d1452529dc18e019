package com.bravoria.actadigital.utils;

import android.content.Context;

/**
 * Medidas de la pista completa (5x5 y mini) dibujada en PistaImageView: convierte los píxeles
 * tocados en metros, calcula la distancia al aro y si el tiro está fuera de la línea de 3 puntos.
 * La imagen de la pista ocupa toda la vista y guarda la proporción largo/ancho de la pista real.
 * El equipo de la mitad izquierda ataca el aro izquierdo (la flecha junto a su nombre apunta a él).
 */
public class PistaCalculator {

	// Pista reglamentaria: 28 x 15 metros
	private static final float LARGO_PISTA = 28.0f;
	private static final float ANCHO_PISTA = 15.0f;
	// Centro del aro medido desde la línea de fondo
	private static final float DISTANCIA_ARO_FONDO = 1.575f;
	// Línea de 3 puntos: radio del arco y distancia de las rectas laterales a la banda
	private static final float RADIO_TRIPLE = 6.75f;
	private static final float DISTANCIA_TRIPLE_BANDA = 0.9f;

	private int gameMode;
	private int widthInPixels;
	private int heightInPixels;
	// Metros por píxel
	private float escala;

	public PistaCalculator(Context ctx, int widthInPixels, int gameMode) {
		this.gameMode = gameMode;
		this.widthInPixels = widthInPixels;
		this.heightInPixels = Math.round(widthInPixels * ANCHO_PISTA / LARGO_PISTA);
		this.escala = LARGO_PISTA / widthInPixels;
	}

	public int getWidthInPixels() {
		return widthInPixels;
	}

	public int getHeightInPixels() {
		return heightInPixels;
	}

	/**
	 * Metros desde la línea de fondo del aro que ataca el equipo (el izquierdo si ladoIzquierdo).
	 */
	public float getXMetros(float x, boolean ladoIzquierdo) {
		float metros = x * escala;
		return ladoIzquierdo ? metros : LARGO_PISTA - metros;
	}

	/**
	 * Metros desde la banda superior.
	 */
	public float getYMetros(float y) {
		return y * escala;
	}

	/**
	 * Distancia en metros del punto al centro del aro izquierdo (ladoIzquierdo) o derecho.
	 */
	public float getDistanciaAro(float x, float y, boolean ladoIzquierdo) {
		float dx = getXMetros(x, ladoIzquierdo) - DISTANCIA_ARO_FONDO;
		float dy = getYMetros(y) - ANCHO_PISTA / 2.0f;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Si el punto está fuera de la línea de 3 puntos del aro izquierdo (ladoIzquierdo) o derecho.
	 * En minibasket no hay línea de 3 puntos.
	 */
	public boolean isTriple(float x, float y, boolean ladoIzquierdo) {
		if (gameMode == Constants.GAME_MODE_MINI) {
			return false;
		}
		float xMetros = getXMetros(x, ladoIzquierdo);
		float yMetros = getYMetros(y);
		// Zona de las rectas laterales: hasta donde se cortan con el arco
		float dyRecta = ANCHO_PISTA / 2.0f - DISTANCIA_TRIPLE_BANDA;
		float xCorte = DISTANCIA_ARO_FONDO + (float)Math.sqrt(RADIO_TRIPLE * RADIO_TRIPLE - dyRecta * dyRecta);
		if (xMetros <= xCorte) {
			return yMetros < DISTANCIA_TRIPLE_BANDA || yMetros > ANCHO_PISTA - DISTANCIA_TRIPLE_BANDA;
		}
		return getDistanciaAro(x, y, ladoIzquierdo) > RADIO_TRIPLE;
	}
}
