/*
 * Stand-in for the outside expression parser package jv.thirdParty.expr,
 * which the project uses but does not bundle. Replaces its class Syntax_error,
 * thrown by Parser.parse for a malformed expression (caught by PuFunction).
 */
package jv.thirdParty.expr;

/**
 * Thrown by Parser.parse when a string is not a well formed expression.
 * The message tells what was found wrong and where.
 */
public class Syntax_error extends Exception {
/**
 * Create a syntax error with the given description.
 * @param msg    what is wrong, and where.
 */
public Syntax_error(String msg) {
	super(msg);
}
}
