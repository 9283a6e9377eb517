/*
 * Abstract HSPResHandler that adds no members of its own.
 */
package com.ixrorio.hsp.core;

public abstract class HSPUiResHandler implements HSPResHandler {
}
