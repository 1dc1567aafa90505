package com.norlevio.emperor.empires.process.io;

import com.norlevio.emperor.empires.world.empire.Empire;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Appends HTML log lines to one file per battle (combat_ID.html), one per AI empire
 * (ai_ID.html) and one for movement (movement.html), in a log folder: logs/ under the working
 * directory unless set elsewhere.
 */
public class LogWriter
{
	private static Path folder = Paths.get("logs");

	public static Path getFolder()
	{
		return folder;
	}

	public static void setFolder(Path logFolder)
	{
		folder = logFolder;
	}

	public static void outputCombat(int battleId, String line)
	{
		append("combat_" + battleId + ".html", line);
	}

	public static void outputAI(Empire empire, String line)
	{
		append("ai_" + empire.getId() + ".html", line);
	}

	public static void outputMovement(String line)
	{
		append("movement.html", line);
	}

	private static void append(String file, String line)
	{
		try
		{
			Files.createDirectories(folder);
			Files.writeString(folder.resolve(file), line + "<br>\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
