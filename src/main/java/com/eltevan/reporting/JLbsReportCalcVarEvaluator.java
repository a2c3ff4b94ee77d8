/*
 * Parses and evaluates report calculated-variable expressions on top of the general expression
 * evaluator. parseExpression takes the expression text from a variable's field name. It tokenizes
 * that text line by line with a reporting token marker built from the registered function sets,
 * then parses the tokens into a node tree. evalExpression runs such a node against a variable
 * holder kept in the inherited m_Env field. main runs sample scripts through evaluateExp, which
 * logs each calculated value against an expected one.
 */
package com.eltevan.reporting;

import com.eltevan.console.LbsConsole;
import com.eltevan.expression.ILbsExpressionFunctionSet;
import com.eltevan.expression.JLbsExpressionEvaluator;
import com.eltevan.expression.JLbsExpressionNode;
import com.eltevan.expression.JLbsExpressionParser;
import com.eltevan.expression.JLbsExpressionTokenList;
import com.eltevan.expression.JLbsExpressionVarFunctions;
import com.eltevan.expression.JLbsSyntaxException;
import com.eltevan.syntaxedit.SyntaxDocument;
import com.eltevan.syntaxedit.tokenmarker.JLbsReportExpressionMarker;
import com.eltevan.syntaxedit.tokenmarker.Token;
import com.eltevan.syntaxedit.tokenmarker.TokenMarker;

import java.util.ArrayList;

import javax.swing.text.Element;
import javax.swing.text.Segment;

public class JLbsReportCalcVarEvaluator extends JLbsExpressionEvaluator implements ILbsReportCalcEvaluator {
	public JLbsReportCalcVarEvaluator() {
		super();
	}	 

	public Object evalExpression(ILbsReportVariableHolder env, Object exp)	throws Exception {
		// The holder goes into the shared m_Env field before evaluation, so variable lookups
		// during expEval see this environment; evaluateExp reads the same field.
		m_Env = env;
		Object retVal;
		
		if (exp instanceof JLbsExpressionNode) {
			try {
				// A script's return statement arrives as a ReturnException that carries its value,
				// and a NoOperation result becomes null. Any argument that is not a node also
				// yields null.
				retVal = expEval((JLbsExpressionNode) exp, false);
				if (retVal instanceof com.eltevan.expression.JLbsExpressionEvaluator.NoOperation)
					return null;
				
				return retVal;
			} catch (JLbsExpressionEvaluator.ReturnException exc) {
				return exc.getValue();
			}
		}
		
		return null;
	}

	public Object parseExpression(JLbsReportCalcVariable var) throws Exception {		
		if (var != null){		
			JLbsExpressionTokenList tokenList = tokenizeExp(var.getFieldName());
			JLbsExpressionParser parser = new JLbsExpressionParser();
			
			try {
				return parser.parse(tokenList);
			} catch (JLbsSyntaxException e) {
				throw e;
			}
		}
		
		return null;
	}

	private JLbsReportExpressionMarker getReportingExpressionMarker(){
		// The first function set builds the marker and each later set is added to it. An empty
		// list leaves the result null.
		ArrayList list = JLbsExpressionVarFunctions.getFunctionsSet();
		JLbsReportExpressionMarker repExpressionMarker = null;
		for (int idx = 0; idx < list.size(); idx++) {
			if (repExpressionMarker == null) {
				repExpressionMarker = new JLbsReportExpressionMarker((ILbsExpressionFunctionSet) list.get(idx));
			} else {
				repExpressionMarker.addFunctionSet((ILbsExpressionFunctionSet) list.get(idx));
			}
		}
		
		return repExpressionMarker;
	}
	
	private JLbsExpressionTokenList tokenizeExp(String exp) throws Exception {
		if (exp == null) return null;
		
		SyntaxDocument doc = new SyntaxDocument();
		// Loading the text into the document lets its root element split it into child elements,
		// which are walked here as lines. Each line's text, taken up to its end offset, is marked
		// with its zero-based index and added to the token list with that index.
		doc.insertString(0, exp, null);
		Element root = doc.getDefaultRootElement();
		int lineCount = root.getElementCount();
		Segment currentLine = new Segment();
		TokenMarker tokenMarker = getReportingExpressionMarker();
		doc.setTokenMarker(tokenMarker);
		JLbsExpressionTokenList result = new JLbsExpressionTokenList();

		for (int i = 0; i < lineCount; i++) {
			Element line = root.getElement(i);
			int st = line.getStartOffset();
			int en = line.getEndOffset();
			doc.getText(st, en - st, currentLine);
		    Token t = tokenMarker.markTokens(currentLine, i);
		    result.addTokens(currentLine.toString(), t, i);
		}

		return result;
	}
	
	private void evaluateExp(String exp, Object value) {
		// Failures are logged along with the expression text instead of being thrown. The result
		// comes from the superclass evalExpression, not from this class's override.
		LbsConsole ms_Logger = LbsConsole
				.getLogger("LbsPlatform.Server.ReportCalcVarEvaluator");
		try {
			JLbsExpressionTokenList tokenList = tokenizeExp(exp);
			JLbsExpressionParser parser = new JLbsExpressionParser();
			JLbsExpressionNode node = parser.parse(tokenList);
			Object result = super.evalExpression(m_Env, node);
			ms_Logger.info("Calculated : " + result + " Expected : " + value);
		} catch (Exception e) {
			ms_Logger.error("Exp :" + exp + " exception : " + e, e);
		}
	}

	public static void main(String[] args) {
		JLbsExpressionEvaluator.VariableHolder varHolder = new JLbsExpressionEvaluator.VariableHolder();
		JLbsReportCalcVarEvaluator evaluator = new JLbsReportCalcVarEvaluator();
		evaluator.m_Env = varHolder;
		evaluator.evaluateExp("if (1*2 + 2 == 4 && 3-1==2)\nreturn 1;\n return 2;", 1);
		evaluator.evaluateExp("$x = if (1*2 - 2 == $x && 3-1==2)\nreturn 1;\n return 2;", 1);
		evaluator.evaluateExp("1*2+4/2;", 4);
		evaluator.evaluateExp("$ali=$veli=10;", 10);
		// The script keeps a running Fibonacci pair in $fib1 and $fib2 and restarts it when recno
		// is a multiple of 55. With recno at 55, 55 % 55 is 0, so the first block sets $fib2 to
		// 100 and returns it.
		String code = 
			"if (ISNULL($recno) == 0 && ($recno % 55) == 0){\n" +
			"  $fib1 = 1;\n" +
			"  return $fib2 = 100;\n" +
			"}\n" +
			"if (ISNULL($fib1) == 1)\n" +
			"  $fib1 = 1;\n" +
			"else if (ISNULL($fib2) == 1)\n" +
			"  $fib2 = 1;\n" +
			"else\n" +
			"{\n" +
			"  $tmp  = $fib1;\n" +
			"  $fib1 = $fib2;\n" +
			"  $fib2 = $tmp + $fib2;\n" +
			"}";
		// Here we don't expect recno variable  
		evaluator.evaluateExp(code, 1);
		// Since recno shall be set to 55, then expected value is 100
		varHolder.setVariableValueByIndex("recno", 55L, -1); 
		// recno 55 fib2 100
		evaluator.evaluateExp(code, 100);
	}
	
	/**
	 * Wraps tokenizeExp for callers that do not handle checked exceptions: any failure returns
	 * null, and so does a null expression.
	 */
	public JLbsExpressionTokenList getTokenListOfExp(String exp){
		try {
			return tokenizeExp(exp);
		} catch (Exception e) {
			return null;
		}
	}
}
