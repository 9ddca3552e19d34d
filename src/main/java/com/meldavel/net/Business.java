package com.meldavel.net;

/**
 * Base of the "data" beans of responses; a bare instance stands for a call with no payload.
 */
public class Business implements IBusiness {
}
