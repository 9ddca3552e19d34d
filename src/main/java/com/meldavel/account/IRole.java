/*
 * Read-only contract for a role: a display name and an integer type.
 */
package com.meldavel.account;

public interface IRole {
    String getName();
    int getType();
}
