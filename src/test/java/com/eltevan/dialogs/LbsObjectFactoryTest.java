/*
 * Registers an implementation class name for an interface and asks the factory's creator to build
 * it from a positional argument array, checking how constructors are matched. Boxed Boolean and
 * Integer reach the boolean and int parameters and null fills the Object one. A null in the
 * boolean position matches no constructor and raises IllegalStateException.
 */
package com.eltevan.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LbsObjectFactoryTest
{
	public interface IOpener
	{
		String describe();
	}

	public static class Opener implements IOpener
	{
		private String m_Text;

		public Opener(String name, Object context, boolean modal, int count)
		{
			m_Text = name + "/" + context + "/" + modal + "/" + count;
		}

		public String describe()
		{
			return m_Text;
		}
	}

	@Test
	public void createsTheRegisteredImplementationWithTheArguments()
	{
		LbsObjectFactory.register(IOpener.class, Opener.class.getName());
		// boxed values meet primitive parameters, null any reference parameter
		IOpener opener = (IOpener) LbsObjectFactory.getObjectCreator(null).createObject(IOpener.class,
				new Object[] { "report", null, true, 3 });
		assertEquals("report/null/true/3", opener.describe());
	}

	@Test(expected = IllegalStateException.class)
	public void refusesArgumentsNoConstructorTakes()
	{
		assertNull(LbsObjectFactory.getObjectCreator(null).createObject(Opener.class, new Object[] { "report", null, null, 3 }));
	}
}
