package jv.function;

import java.util.Hashtable;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.thirdParty.expr.Expr;
import jv.thirdParty.expr.Parser;
import jv.thirdParty.expr.Syntax_error;
import jv.thirdParty.expr.Variable;

/**
 * PuFunction implements an arbitrary function f: R^m -&gt; R^n, given by n
 * string expressions in m variables.
 * In addition the function may consists of parameters, given and changed by the
 * with functions addParameter(String name, double value) and setParameter(String name,
 * double value), respectively.
 * 
 *	Besides giving the expression string, the number of variables (m) and the
 * number of function values (n) must be declared by the functions 
 * setNumVariables(int m) and setNumFunctions(int n), respectively.
 * Once this is done, the function values are evaluated by 
 * eval(double[] vals, double[] args)
 * 
 * Up to three variables are called u or u, v or u, v, w; more variables are
 * called u0, u1, ...
 * 
 * @see PuFunction_IP
 */

public class 	PuFunction
	extends		PsObject {

	/** Number of variables defining the function. */
	protected int m_numVariables;
	protected int m_numFunctions;

	/** Expressions as strings, provided by user. */
	protected String[] m_exprString;
	/** Expressions as strings, initialized by user. */
	protected String[] m_defExprString;
	/** Expressions to be evaluated. */
	protected Expr[]   m_expr;
	/** Variables, components of evaluation vector. */
	protected Variable[] m_var;
	/** Hashtable containing the parameters. */
	protected Hashtable  m_parm;
	
	// Number of parameters added.
	protected int m_numParameters;

public 		PuFunction() {
			this(0,0);
}
/**
 * Constructor initializing the expression parser and setting the default number
 * number of variables.
 * @param numVar    number of variables.
 */
public 		PuFunction(int numVar, int numFun) {

	// Register myself.
	setTag(4);

	// Construct internal structures.
	setNumVariables(numVar);
	setNumFunctions(numFun);
	
	// Enter some defaul variables.
	Variable.make("pi").setValue(Math.PI);

	if(getClass() == PuFunction.class) {
		init();
	}
}
/**
 * Initialization routine of the class PuFunction.
 * Clears the expression strings and parameters to restore the initial function
 * definition.
 */
public void		init() {
	
	super.init();

	for(int i = 0; i < m_numFunctions; i++) {
		if(m_defExprString[i] != null)
			setExpressionFromPanel(m_defExprString[i].toString(), i);
	}
}
/**
 * Add a parameter to the function.
 * This creates a variable with the given name and initializes it to the value
 * given.
 * @param name   name of the parameter.
 * @param value  initializer value.
 */
public void 	addParameter(String name, double value) {
	if(m_parm == null)
		m_parm = new Hashtable();
	Variable v = Variable.make(name);
	v.setValue(value);
	m_parm.put(name, v);
	m_numParameters++;
}
/**
 * Set a parameter of the function to a new value.
 * This changes the value of the variable with the given name.
 * @param name   name of the parameter.
 * @param value  value to be set.
 */
public void 	setParameter(String name, double value) {
	if(m_parm == null) {
		PsDebug.warning("empty parameter list");
		return;
	}
	Variable v = (Variable)m_parm.get(name);
	if(v == null) {
		PsDebug.warning("missing parameter = "+name);
		return;
	}
	v.setValue(value);
}
/**
 * Get the number of variables of this function f: R^m -&gt; R^n.
 * @return number m.
 */
public int		getNumVariables() {
	return m_numVariables;
}
/**
 * Set the number of variables of this function f: R^m -&gt; R^n.
 * After the number of variables is set the variables are set up with
 * names u, v, w for up to three variables, else u0, u1, ...
 * @param num    number m.
 */
public void 	setNumVariables(int num) {
	if(num == m_numVariables) return;
	if(num < 1) return;
	m_numVariables = num;

	// Set up variables.
	m_var = new Variable[num];
	switch(m_numVariables) {
		case 3:
			m_var[2] = Variable.make("w");
		case 2:
			m_var[1] = Variable.make("v");
		case 1:
			m_var[0] = Variable.make("u");
			break;
		default:
			for(int i = 0; i < m_numVariables; i++)
				m_var[i] = Variable.make("u"+i);
	}
}
public int		getNumFunctions() {
	return m_numFunctions;
}
public void 	setNumFunctions(int num) {
	if(num == m_numFunctions) return;
	if(num < 1) return;
	m_numFunctions = num;
	m_expr      = new Expr[m_numFunctions];
	m_exprString = new String[m_numFunctions];
	m_defExprString = new String[m_numFunctions];
}
public String 	getExpression(int index) {
	if(index >= m_numFunctions) {
		PsDebug.warning("index="+index+" out of range");
		return null;
	}
	return m_exprString[index];
}
public boolean 	setExpression(String expr, int index) {
	if(index >= m_numFunctions) {
		PsDebug.warning("index="+index+" out of range");
		return false;
	}
	try {
		if(m_exprString[index] != null)
			m_defExprString[index] = m_exprString[index];
		else
			m_defExprString[index] = expr.toString();
		m_exprString[index] = expr;
		m_expr[index] = Parser.parse(m_exprString[index]);
	} catch(Syntax_error e) {
		PsDebug.warning("Syntax error parsing string s["+index+"]="+expr+
																"\n\tSyntax error: "+e);
		return false;
	}
	return true;
}
/**
 * Set all expressions at once.
 */
public boolean setExpression(String[] expr) {
	if(expr == null || expr.length == 0) {
		PsDebug.warning("missing or empty argument");
		return false;
	}
	if(m_numFunctions != expr.length)
		setNumFunctions(expr.length);
	boolean ok = true;
	for(int i = 0; i < m_numFunctions; i++) {
		if(!setExpression(expr[i], i))
			ok = false;
	}
	return ok;
}
/**
 * Set an expression entered in the panel, leaving the default expression unchanged.
 */
protected boolean setExpressionFromPanel(String expr, int index) {
	if(index >= m_numFunctions) {
		PsDebug.warning("index="+index+" out of range");
		return false;
	}
	try {
		m_exprString[index] = expr;
		m_expr[index] = Parser.parse(m_exprString[index]);
	} catch(Syntax_error e) {
		PsDebug.warning("Syntax error parsing string s["+index+"]="+expr+
																"\n\tSyntax error: "+e);
		return false;
	}
	return true;
}

/**
 * Evaluation routine to construct one value of the given function.
 * Evaluates the first function of the function vector at the single
 * argument arg.
 */
public double	eval(double arg) {
	if(m_numFunctions == 0) {
		PsDebug.warning("missing function.");
		return 0.;
	}
	if(m_numVariables == 0) {
		PsDebug.warning("function has no variables.");
		return 0.;
	}
	m_var[0].setValue(arg);
	return m_expr[0].getValue();
}
/**
 * Evaluation routine to construct one value of the given function.
 * Evaluates the function with given index of the function vector at the point args, giving
 * a single value.
 */
public double	eval(int index, double[] args) {
	if(args == null) {
		PsDebug.warning("missing argument array");
		return 0.0;
	}
	if(args.length < m_numVariables) {
		PsDebug.warning("argument array too small, len="+args.length);
		return 0.0;
	}
	for(int v = 0; v < m_numVariables; v++) {
		m_var[v].setValue(args[v]);
	}
	return m_expr[index].getValue();
}
/**
 * Evaluation routine to construct all function values for the given 
 * function vector.
 * Evaluates all functions in the function vector at the point args, giving
 * the result array vals.
 */
public boolean	eval(double[] vals, double[] args) {
	if(vals == null) {
		PsDebug.warning("missing result array", this);
		return false;
	}
	if(vals.length < m_numFunctions) {
		PsDebug.warning("result array too small, len="+vals.length, this);
		return false;
	}
	if(args == null) {
		PsDebug.warning("missing argument array", this);
		return false;
	}
	if(args.length < m_numVariables) {
		PsDebug.warning("argument array too small, len="+args.length, this);
		return false;
	}
	for(int v = 0; v < m_numVariables; v++) {
		m_var[v].setValue(args[v]);
	}
	for(int i = 0; i < m_numFunctions; i++) {
		vals[i] = m_expr[i].getValue();
	}
	return true;
}
/**
 * Find the first zero value of a scalar function f in given interval.
 * Uses bisection until the accuracy 1e-10 is reached.
 */
public double[] findZero(double[] p1, double[] p2) {
	return findValue(p1, p2, 0.);
}
/**
 * Find the first given value of a scalar function f in given interval.
 * Uses bisection until the accuracy 1e-10 is reached.
 */
public double[] findValue(double[] p1, double[] p2, double val) {
	int dim = p1.length;
	if(dim == 0) {
		PsDebug.warning("vertices are empty, returning first vertex");
		return p1;
	}
	if(p2.length != dim) {
		PsDebug.warning("vertices have different dimension, returning first vertex");
		return p1;
	}
	double[] x = new double[1];
	double[] a = new double[dim];
	for(int i = 0; i < dim; i++)
		a[i] = p1[i];
	eval(x, a);
	double f1 = x[0] - val;
	if(Math.abs(f1) <= 1e-10)
		return p1;
	double[] b = new double[dim];
	for(int i = 0; i < dim; i++)
		b[i] = p2[i];
	eval(x, b);
	double f2 = x[0] - val;
	if(Math.abs(f2) <= 1e-10)
		return p2;
	if(f1 * f2 > 0) {
		PsDebug.warning("differences between the points function values and the"+
							"\n\tgiven value have same sign, returning first vertex");
		return p1;
	}
	double[] m = new double[dim];
	for(int i = 0; i < dim; i++)
		m[i] = (a[i] + b[i]) / 2;
	eval(x, m);
	double fm = x[0] - val;

	// Bisect until the value is reached within the accuracy or the interval cannot shrink.
	while(Math.abs(fm) > 1e-10) {
		if(fm * f1 < 0) {
			for(int i = 0; i < dim; i++)
				b[i] = m[i];
			f2 = fm;
		} else {
			for(int i = 0; i < dim; i++)
				a[i] = m[i];
			f1 = fm;
		}
		boolean moved = false;
		for(int i = 0; i < dim; i++) {
			double mi = (a[i] + b[i]) / 2;
			if(mi != m[i])
				moved = true;
			m[i] = mi;
		}
		if(!moved)
			break;
		eval(x, m);
		fm = x[0] - val;
	}
	return m;
}
}
