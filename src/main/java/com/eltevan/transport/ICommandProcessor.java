package com.eltevan.transport;

import java.util.List;

/**
 * Receives a whole list of commands that the server sent in one chunk.
 */
public interface ICommandProcessor
{
	/**
	 * Returning false stops reading.
	 */
	public boolean processCommands(List<?> commands);
}
