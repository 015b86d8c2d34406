/*
 * Stand-in for the outside expression parser package jv.thirdParty.expr,
 * which the project uses but does not bundle. Replaces its class Variable,
 * a named value shared by all expressions (Variable.make(name), setValue).
 */
package jv.thirdParty.expr;

import java.util.Hashtable;

/**
 * Named variable of expressions. There is one variable per name:
 * Variable.make(name) always returns the same instance, and the parser uses
 * it wherever the name occurs, so every expression sees a later setValue().
 */
public class Variable extends Expr {
	/** All variables made so far, by name. */
	private static Hashtable m_variables = new Hashtable();
	/** Name of this variable. */
	protected String m_name;

private Variable(String name) {
	super(0.);
	m_name = name;
}
/**
 * Get the variable with the given name, creating it with value 0 if missing.
 * @param name   name of the variable.
 * @return the one variable of this name.
 */
public static synchronized Variable make(String name) {
	Variable v = (Variable)m_variables.get(name);
	if(v == null) {
		v = new Variable(name);
		m_variables.put(name, v);
	}
	return v;
}
/**
 * Set the value of this variable, seen by all expressions using it.
 * @param value  new value.
 */
public void setValue(double value) {
	m_value = value;
}
/**
 * Get the current value of this variable.
 * @return current value.
 */
public double getValue() {
	return m_value;
}
/**
 * On deserialization, replace the read copy by the variable of the same
 * name in this program, with the value read, so sharing by name remains.
 */
private Object readResolve() {
	Variable v = make(m_name);
	v.m_value = m_value;
	return v;
}
}
