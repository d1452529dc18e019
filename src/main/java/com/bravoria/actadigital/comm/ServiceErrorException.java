package com.bravoria.actadigital.comm;

/**
 * Excepcion provocada al producirse un error en el servicio
 */
public class ServiceErrorException extends Exception {
	/**
	 * This exception carries only a message, so the serialized form has no other fields.
	 */
	private static final long serialVersionUID = 1L;

	public ServiceErrorException() {
		super();
	}
	
	public ServiceErrorException(String msg) {
		super(msg);
	}
}
