/* Stand-in for the OpenFeint service's delegate (com.openfeint): the game overrides nothing in it. */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
