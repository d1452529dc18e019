package com.bravoria.actadigital.comm.dto;

/**
 * Response of the token release; the app reads none of its fields.
 */
public class UuidMessageDTO {
}
