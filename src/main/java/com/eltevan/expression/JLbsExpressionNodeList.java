/*
 * Ordered list of expression nodes backed by an untyped ArrayList. get casts each entry back and
 * throws for an index outside 0 to size minus 1.
 */
package com.eltevan.expression;

import java.util.ArrayList;

public class JLbsExpressionNodeList {
	private ArrayList m_Nodes;
	
	public JLbsExpressionNodeList() {
		m_Nodes = new ArrayList();
	}

	public void add(JLbsExpressionNode node) {
		m_Nodes.add(node);
	}

	public JLbsExpressionNode get(int index) {
		return (JLbsExpressionNode)m_Nodes.get(index);
	}

	public int size() {
		return m_Nodes.size();
	}

}
