package com.eltevan.expression;

import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.util.NotFoundException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluates a syntax tree of JLbsExpressionParser against the variables of m_Env.
 * Truth values are the Longs 1 and 0; null, zero, an empty string and Boolean.FALSE are false.
 * An unset variable is null, taken as 0 next to a number and as "" next to a string.
 * Integer arithmetic stays in Long (a division only when it is exact), otherwise BigDecimal when
 * an operand is one, else Double. '+' joins strings when either operand is a string.
 */
public class JLbsExpressionEvaluator
{
	private static final Long ONE = Long.valueOf(1);
	private static final Long ZERO = Long.valueOf(0);
	private static final NoOperation NO_OPERATION = new NoOperation();

	protected ILbsExpressionVariableHolder m_Env;

	/**
	 * Evaluates the tree exp in env; a return statement gives its value, otherwise the value of
	 * the last statement.
	 */
	public Object evalExpression(ILbsExpressionVariableHolder env, Object exp) throws Exception
	{
		// The environment is kept in a field, so one evaluator must not run two evaluations at the
		// same time.
		m_Env = env;
		try
		{
			// A return at any depth unwinds to the catch below.
			return expEval((JLbsExpressionNode) exp, false);
		}
		catch (ReturnException e)
		{
			return e.getValue();
		}
	}

	/**
	 * Evaluates node; with asCondition the result is its truth value, 1 or 0. A statement without
	 * a value (an if whose branch is not run, an empty block) gives a NoOperation; a return
	 * statement throws a ReturnException carrying its value.
	 */
	protected Object expEval(JLbsExpressionNode node, boolean asCondition) throws Exception
	{
		Object value;
		switch (node.Type)
		{
			case JLbsExpressionNode.BLOCK:
				// An empty block gives NO_OPERATION. Otherwise a block's value is the value of its
				// last statement.
				value = NO_OPERATION;
				JLbsExpressionNodeList statements = (JLbsExpressionNodeList) node.Param;
				for (int i = 0; i < statements.size(); i++)
					value = expEval(statements.get(i), false);
				break;
			case JLbsExpressionNode.KEYWORD_IF:
				JLbsExpressionNodeList parts = (JLbsExpressionNodeList) node.Param;
				// parts holds the condition, the statement, and an optional else statement.
				if (test(parts.get(0)))
					value = expEval(parts.get(1), false);
				else if (parts.size() > 2)
					value = expEval(parts.get(2), false);
				else
					value = NO_OPERATION;
				break;
			case JLbsExpressionNode.KEYWORD_RETURN:
				// valueOf turns a NoOperation or JLbsNullValue result into a null return value.
				throw new ReturnException(node.Param == null ? null : valueOf(expEval((JLbsExpressionNode) node.Param, false)));
			case JLbsExpressionNode.FUNCTION:
				value = callFunction((JLbsExpressionTerm) node.Param);
				break;
			case JLbsExpressionNode.OPERATOR:
				value = evalOperator((JLbsExpressionTerm) node.Param);
				break;
			default:
				// A term here names a $variable and is read by its name. Any other param is a
				// literal Long, Double or String.
				value = node.Param instanceof JLbsExpressionTerm
						? getVariable(((JLbsExpressionTerm) node.Param).Name)
						: node.Param;
		}
		// Conditions are reduced to ONE or ZERO, so test only has to compare with ONE.
		return asCondition ? truth(isTrue(value)) : value;
	}

	private boolean test(JLbsExpressionNode node) throws Exception
	{
		return ONE.equals(expEval(node, true));
	}

	private Object getVariable(String name) throws Exception
	{
		try
		{
			// Index -1 reads the whole value. An unknown name reads as null.
			return m_Env.getVariableValueByIndex(name, -1);
		}
		catch (NotFoundException e)
		{
			return null;
		}
	}

	private Object callFunction(JLbsExpressionTerm term) throws Exception
	{
		Object[] params = new Object[term.Operands.size()];
		for (int i = 0; i < params.length; i++)
		{
			Object value = valueOf(expEval(term.Operands.get(i), false));
			// Null arguments are passed as JLbsNullValue.VALUE, so params never holds a Java null,
			// and ISNULL and checkParam can recognize them.
			params[i] = value == null ? JLbsNullValue.VALUE : value;
		}
		return JLbsExpressionVarFunctions.invoke(term.Name, params, m_Env);
	}

	private Object evalOperator(JLbsExpressionTerm term) throws Exception
	{
		String op = term.Name;
		JLbsExpressionNodeList operands = term.Operands;
		// The parser lets only a $variable term stand left of '='. The value is returned, so "$a =
		// $b = 1" sets both to 1.
		if (op.equals("="))
		{
			Object value = valueOf(expEval(operands.get(1), false));
			m_Env.setVariableValueByIndex(((JLbsExpressionTerm) operands.get(0).Param).Name, value, -1);
			return value;
		}
		// && and || short-circuit. The right operand, including any assignment in it, is not
		// evaluated when the left one already decides the result.
		if (op.equals("&&"))
			return truth(test(operands.get(0)) && test(operands.get(1)));
		if (op.equals("||"))
			return truth(test(operands.get(0)) || test(operands.get(1)));
		if (op.equals("!"))
			return truth(!test(operands.get(0)));
		// '!' is handled above, so a single operand can only mean unary minus, computed as 0 -
		// left.
		Object left = valueOf(expEval(operands.get(0), false));
		if (operands.size() == 1)
			return arithmetic("-", ZERO, left);
		Object right = valueOf(expEval(operands.get(1), false));
		// If either side is a string, '+' concatenates, with null as "". For example, "a" + 1
		// gives "a1".
		if (op.equals("+") && (left instanceof String || right instanceof String))
			return (left == null ? "" : left.toString()) + (right == null ? "" : right.toString());
		if (op.equals("==") || op.equals("!="))
		{
			// When the values cannot be ordered, equality falls back to equals, and a null left
			// side is then unequal.
			Integer cmp = compare(left, right);
			boolean equal = cmp != null ? cmp.intValue() == 0 : left != null && left.equals(right);
			return truth(equal == op.equals("=="));
		}
		// Only <, <=, > and >= are left at this point. Values that cannot be ordered throw rather
		// than give 0.
		if (op.charAt(0) == '<' || op.charAt(0) == '>')
		{
			Integer cmp = compare(left, right);
			if (cmp == null)
				throw new IllegalArgumentException("Cannot compare " + left + " and " + right);
			int c = cmp.intValue();
			return truth(op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0);
		}
		return arithmetic(op, left, right);
	}

	/**
	 * Compares two values of the same kind; null when they cannot be ordered.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Integer compare(Object left, Object right)
	{
		// A null takes the empty value of the other side, so null < 5 is true and null == "" is
		// true.
		if (left == null && right == null)
			return Integer.valueOf(0);
		if (left == null)
			left = emptyOf(right);
		if (right == null)
			right = emptyOf(left);
		if (left instanceof Number && right instanceof Number)
			return Integer.valueOf(toBigDecimal((Number) left).compareTo(toBigDecimal((Number) right)));
		// Other values are ordered only when one's class is an instance of the other's, for
		// example two Strings.
		if (left instanceof Comparable && right != null && (left.getClass().isInstance(right) || right.getClass().isInstance(left)))
			return Integer.valueOf(((Comparable) left).compareTo(right));
		return null;
	}

	private static Object emptyOf(Object other)
	{
		if (other instanceof Number)
			return ZERO;
		return other instanceof String ? "" : null;
	}

	private static Object arithmetic(String op, Object left, Object right)
	{
		// In arithmetic an unset value counts as 0.
		if (left == null)
			left = ZERO;
		if (right == null)
			right = ZERO;
		if (!(left instanceof Number) || !(right instanceof Number))
			throw new IllegalArgumentException("Operator " + op + " cannot be applied to " + left + " and " + right);
		Number a = (Number) left;
		Number b = (Number) right;
		char c = op.charAt(0);
		if (isIntegral(a) && isIntegral(b))
		{
			long x = a.longValue();
			long y = b.longValue();
			if (c == '+')
				return Long.valueOf(x + y);
			if (c == '-')
				return Long.valueOf(x - y);
			if (c == '*')
				return Long.valueOf(x * y);
			// '/' stays a Long only when it divides exactly. 6 / 3 gives the Long 2, but 7 / 2
			// falls through and gives the Double 3.5.
			if (c == '%' || x % y == 0)
				return Long.valueOf(c == '%' ? x % y : x / y);
		}
		// A BigDecimal operand keeps the result a BigDecimal. Division is rounded to DECIMAL64, so
		// 1 / 3 does not throw for a non-terminating quotient.
		if (a instanceof BigDecimal || b instanceof BigDecimal)
		{
			BigDecimal x = toBigDecimal(a);
			BigDecimal y = toBigDecimal(b);
			switch (c)
			{
				case '+':
					return x.add(y);
				case '-':
					return x.subtract(y);
				case '*':
					return x.multiply(y);
				case '%':
					return x.remainder(y);
				default:
					return x.divide(y, MathContext.DECIMAL64);
			}
		}
		// The remaining mixes, such as a Long with a Double, are computed in double.
		double x = a.doubleValue();
		double y = b.doubleValue();
		switch (c)
		{
			case '+':
				return Double.valueOf(x + y);
			case '-':
				return Double.valueOf(x - y);
			case '*':
				return Double.valueOf(x * y);
			case '%':
				return Double.valueOf(x % y);
			default:
				return Double.valueOf(x / y);
		}
	}

	private static boolean isIntegral(Number n)
	{
		return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
	}

	private static BigDecimal toBigDecimal(Number n)
	{
		if (n instanceof BigDecimal)
			return (BigDecimal) n;
		if (n instanceof BigInteger)
			return new BigDecimal((BigInteger) n);
		// BigDecimal.valueOf(double) uses the double's shortest decimal form, so 0.1 becomes 0.1,
		// not its binary expansion.
		return isIntegral(n) ? BigDecimal.valueOf(n.longValue()) : BigDecimal.valueOf(n.doubleValue());
	}

	/**
	 * Booleans count by their value, numbers by their sign (0.0 is false), strings when non-empty,
	 * and any other non-null value is true.
	 */
	private static boolean isTrue(Object value)
	{
		value = valueOf(value);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return toBigDecimal((Number) value).signum() != 0;
		if (value instanceof String)
			return ((String) value).length() > 0;
		return value != null;
	}

	private static Long truth(boolean value)
	{
		return value ? ONE : ZERO;
	}

	/**
	 * The value as operators see it: a NoOperation or JLbsNullValue is null.
	 */
	private static Object valueOf(Object value)
	{
		return value instanceof NoOperation || value instanceof JLbsNullValue ? null : value;
	}

	/**
	 * The value of a statement that has none.
	 */
	public static class NoOperation
	{
		/**
		 * Only the evaluator can create one. It shares the single NO_OPERATION.
		 */
		private NoOperation()
		{
		}
	}

	/**
	 * Thrown by a return statement to end the evaluation with its value.
	 */
	public static class ReturnException extends Exception
	{
		private static final long serialVersionUID = 1L;
		private final Object m_Value;

		public ReturnException(Object value)
		{
			// No cause, no suppression and no stack trace, which keeps the exception cheap to use
			// for control flow.
			super("return", null, false, false);
			m_Value = value;
		}

		public Object getValue()
		{
			return m_Value;
		}
	}

	/**
	 * A stand-alone environment: keeps the $variables set in it between evaluations. A
	 * non-negative index addresses an element of a List value. It has no filters and no context.
	 */
	public static class VariableHolder implements ILbsExpressionVariableHolder
	{
		private final HashMap<String, Object> m_Values = new HashMap<String, Object>();

		public Object getVariableValueByIndex(String name, int index)
		{
			Object value = m_Values.get(name);
			// A past-the-end index reads as null. A non-List value is returned whole, even with an
			// index.
			if (index >= 0 && value instanceof List)
				return index < ((List<?>) value).size() ? ((List<?>) value).get(index) : null;
			return value;
		}

		@SuppressWarnings("unchecked")
		public boolean setVariableValueByIndex(String name, Object value, int index)
		{
			if (index < 0)
			{
				m_Values.put(name, value);
				return true;
			}
			Object list = m_Values.get(name);
			// An indexed set only replaces an existing element of a List. It never grows the list,
			// and otherwise returns false.
			if (!(list instanceof List) || index >= ((List<?>) list).size())
				return false;
			((List<Object>) list).set(index, value);
			return true;
		}

		public JLbsFilterBase getFilterByID(int filterID)
		{
			return null;
		}

		public IApplicationContext getContext()
		{
			return null;
		}
	}
}
