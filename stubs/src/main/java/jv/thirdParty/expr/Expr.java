/*
 * Stand-in for the outside expression parser package jv.thirdParty.expr,
 * which the project uses but does not bundle. Replaces its class Expr,
 * a parsed expression whose value PuFunction evaluates with getValue().
 */
package jv.thirdParty.expr;

import java.io.Serializable;

/**
 * Parsed expression, a tree of numbers, variables, operators and functions
 * built by Parser.parse. Its value is computed anew on each call of getValue()
 * from the current values of its variables.
 * Expressions are serializable since PuFunction keeps them in its fields.
 * @see Parser
 * @see Variable
 */
public class Expr implements Serializable {
	/** Kinds of nodes: a number, the operators + - * / ^, a unary minus. */
	static final int NUMBER = 0, ADD = 1, SUB = 2, MUL = 3, DIV = 4, POW = 5, NEG = 6;
	/** Kind of the first function node, FUNCTION+i calls m_function[i]. */
	static final int FUNCTION = 7;
	/** Names of the functions of one argument known to the parser. */
	static final String[] m_function = {"sin", "cos", "tan", "asin", "acos", "atan",
		"sinh", "cosh", "tanh", "exp", "log", "sqrt", "abs", "floor", "ceil", "round"};

	/** Kind of this node. */
	protected int		m_op;
	/** Value of a number node, or of a variable. */
	protected double	m_value;
	/** Operands; the second one is null for unary minus and functions. */
	protected Expr		m_arg1, m_arg2;

/** Create a number node, or a variable with initial value. */
Expr(double value) {
	m_op		= NUMBER;
	m_value	= value;
}
/** Create an operator or function node with its operands. */
Expr(int op, Expr arg1, Expr arg2) {
	m_op		= op;
	m_arg1	= arg1;
	m_arg2	= arg2;
}
/**
 * Index of a function name in the list of known functions.
 * @return index, or -1 if no function has this name.
 */
static int findFunction(String name) {
	for(int i = 0; i < m_function.length; i++)
		if(m_function[i].equals(name))
			return i;
	return -1;
}
/**
 * Compute the value of the expression from the current values of its variables.
 * @return value of the expression.
 */
public double getValue() {
	switch(m_op) {
		case NUMBER:	return m_value;
		case ADD:		return m_arg1.getValue() + m_arg2.getValue();
		case SUB:		return m_arg1.getValue() - m_arg2.getValue();
		case MUL:		return m_arg1.getValue() * m_arg2.getValue();
		case DIV:		return m_arg1.getValue() / m_arg2.getValue();
		case POW:		return Math.pow(m_arg1.getValue(), m_arg2.getValue());
		case NEG:		return -m_arg1.getValue();
	}
	double x = m_arg1.getValue();
	switch(m_op-FUNCTION) {
		case 0:		return Math.sin(x);
		case 1:		return Math.cos(x);
		case 2:		return Math.tan(x);
		case 3:		return Math.asin(x);
		case 4:		return Math.acos(x);
		case 5:		return Math.atan(x);
		case 6:		return Math.sinh(x);
		case 7:		return Math.cosh(x);
		case 8:		return Math.tanh(x);
		case 9:		return Math.exp(x);
		case 10:		return Math.log(x);
		case 11:		return Math.sqrt(x);
		case 12:		return Math.abs(x);
		case 13:		return Math.floor(x);
		case 14:		return Math.ceil(x);
		default:		return Math.rint(x);
	}
}
}
