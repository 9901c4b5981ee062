/*
 * Declares no fields or methods; the final class has an empty body.
 */
package com.bratelix.critters;

public final class Constants {
}
