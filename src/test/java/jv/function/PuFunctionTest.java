package jv.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PuFunctionTest {

	/** Precedence, ^ before unary minus, a function, pi and a parameter shared by name. */
	@Test
	public void evaluatesExpressionOfTwoVariables() {
		PuFunction f = new PuFunction(2, 1);
		f.addParameter("a", 3.);
		assertTrue(f.setExpression("-u^2 + a*v - sin(pi*u/2)", 0));
		double[] val = new double[1];
		assertTrue(f.eval(val, new double[] {1., 2.}));
		// Here ^ binds tighter than unary minus, so -u^2 at u=1 is -1. With a=3 the value is
		// -1+3*2-sin(pi/2) = 4.
		assertEquals(-1. + 6. - 1., val[0], 1e-12);
		f.setParameter("a", 1.);
		// The renamed parameter is used by the existing expression: -9+1*0.5-sin(3pi/2).
		assertEquals(-9. + 0.5 + 1., f.eval(0, new double[] {3., 0.5}), 1e-12);
	}

	/** A malformed expression is reported, the previous one stays in use. */
	@Test
	public void reportsMalformedExpression() {
		PuFunction f = new PuFunction(2, 1);
		assertTrue(f.setExpression("u*v", 0));
		String[] bad = {"u*(v+", "u v", "foo(u)", "2*", "sin u"};
		for(int i = 0; i < bad.length; i++)
			assertFalse(bad[i], f.setExpressionFromPanel(bad[i], 0));
		// After every rejected input, u*v is still evaluated: 2*3 = 6.
		assertEquals(6., f.eval(0, new double[] {2., 3.}), 1e-12);
	}
}
