package com.meldavel.net;

/**
 * Marks beans that are sent as JSON when used as a request parameter value.
 */
public interface IBusiness {
}
