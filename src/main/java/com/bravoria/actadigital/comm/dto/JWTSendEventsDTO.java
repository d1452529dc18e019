package com.bravoria.actadigital.comm.dto;

/**
 * Response of the login that also names the games whose pending events are to be sent; the app reads none of its fields.
 */
public class JWTSendEventsDTO {
}
