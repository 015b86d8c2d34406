/*
 * Stand-in for the outside expression parser package jv.thirdParty.expr,
 * which the project uses but does not bundle. Replaces its class Parser,
 * whose Parser.parse(String) turns a string into an Expr or throws Syntax_error.
 */
package jv.thirdParty.expr;

/**
 * Parser of arithmetic expressions such as "-u^2 + a*sin(pi*v)".
 * Known are numbers (with decimal point and exponent), variables, the
 * binary operators + - * / and ^ (power, binding right to left and stronger
 * than unary minus, so -u^2 = -(u^2)), unary + and -, parentheses and the
 * functions of one argument listed in Expr, e.g. sin(u), sqrt(u), exp(u).
 * Any other name is a Variable, shared by name with all other expressions.
 * @see Expr
 * @see Variable
 */
public class Parser {
	/** String being parsed. */
	private String	m_text;
	/** Position of the next character to read. */
	private int		m_pos;

private Parser(String text) {
	m_text = text;
}
/**
 * Parse a string into an expression.
 * @param text   expression string.
 * @return parsed expression.
 * @throws Syntax_error if the string is not a well formed expression.
 */
public static Expr parse(String text) throws Syntax_error {
	if(text == null)
		throw new Syntax_error("missing expression");
	Parser p = new Parser(text);
	Expr e = p.parseSum();
	if(p.peek() != 0)
		throw p.error("unexpected '"+p.peek()+"'");
	return e;
}
/** Skip blanks and return the next character, or 0 at the end of the string. */
private char peek() {
	while(m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
		m_pos++;
	return m_pos < m_text.length() ? m_text.charAt(m_pos) : 0;
}
/** Create a syntax error telling the position in the string. */
private Syntax_error error(String msg) {
	return new Syntax_error(msg+" at position "+m_pos+" of \""+m_text+"\"");
}
/** sum := product (('+'|'-') product)* */
private Expr parseSum() throws Syntax_error {
	Expr e = parseProduct();
	for(char c = peek(); c == '+' || c == '-'; c = peek()) {
		m_pos++;
		e = new Expr(c == '+' ? Expr.ADD : Expr.SUB, e, parseProduct());
	}
	return e;
}
/** product := unary (('*'|'/') unary)* */
private Expr parseProduct() throws Syntax_error {
	Expr e = parseUnary();
	for(char c = peek(); c == '*' || c == '/'; c = peek()) {
		m_pos++;
		e = new Expr(c == '*' ? Expr.MUL : Expr.DIV, e, parseUnary());
	}
	return e;
}
/** unary := ('-'|'+') unary | power */
private Expr parseUnary() throws Syntax_error {
	char c = peek();
	if(c == '-' || c == '+') {
		m_pos++;
		Expr e = parseUnary();
		return c == '-' ? new Expr(Expr.NEG, e, null) : e;
	}
	return parsePower();
}
/** power := primary ('^' unary)?, so 2^3^2 = 2^(3^2) and 2^-1 = 0.5. */
private Expr parsePower() throws Syntax_error {
	Expr e = parsePrimary();
	if(peek() == '^') {
		m_pos++;
		e = new Expr(Expr.POW, e, parseUnary());
	}
	return e;
}
/** primary := number | '(' sum ')' | function '(' sum ')' | variable */
private Expr parsePrimary() throws Syntax_error {
	char c = peek();
	int start = m_pos;
	if(c == '(') {
		m_pos++;
		Expr e = parseSum();
		if(peek() != ')')
			throw error("missing ')'");
		m_pos++;
		return e;
	}
	if(Character.isDigit(c) || c == '.') {
		while(m_pos < m_text.length() && (Character.isDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '.'))
			m_pos++;
		if(m_pos < m_text.length() && (m_text.charAt(m_pos) == 'e' || m_text.charAt(m_pos) == 'E')) {
			m_pos++;
			if(m_pos < m_text.length() && (m_text.charAt(m_pos) == '+' || m_text.charAt(m_pos) == '-'))
				m_pos++;
			while(m_pos < m_text.length() && Character.isDigit(m_text.charAt(m_pos)))
				m_pos++;
		}
		try {
			return new Expr(Double.parseDouble(m_text.substring(start, m_pos)));
		} catch(NumberFormatException ex) {
			m_pos = start;
			throw error("malformed number");
		}
	}
	if(Character.isLetter(c) || c == '_') {
		while(m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
			m_pos++;
		String name = m_text.substring(start, m_pos);
		int fun = Expr.findFunction(name);
		if(fun < 0 && peek() != '(')
			return Variable.make(name);
		if(fun < 0)
			throw error("unknown function '"+name+"'");
		if(peek() != '(')
			throw error("missing '(' after function '"+name+"'");
		return new Expr(Expr.FUNCTION+fun, parsePrimary(), null);
	}
	throw error(c == 0 ? "unexpected end" : "unexpected '"+c+"'");
}
}
