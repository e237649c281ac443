package org.ixsator.nodes;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Defaults are base escape mode, UTF-8, pretty-print on, outline off, indent 1.
 */
public class OutputSettings implements Cloneable
{
	private EscapeMode escapeMode = EscapeMode.base;
	private Charset charset;
	private CharsetEncoder encoder;
	private boolean prettyPrint = true;
	private boolean outline = false;
	private int indentAmount = 1;


	public OutputSettings()
	{
		charset = Charset.forName("UTF-8");
		encoder = charset.newEncoder();
	}


	/**
	 * Set the document's charset.
	 * @param charset character set of output
	 */
	public OutputSettings setCharset(Charset charset)
	{
		this.charset = charset;
		// Each charset gets a new encoder. Encoders keep state, so one should not be shared
		// between instances.
		this.encoder = charset.newEncoder();
		return this;
	}


	/**
	 * Update the document's output charset.
	 * @param charsetName the new document charset to use.
	 */
	public OutputSettings setCharsetName(String charsetName)
	{
		// Charset.forName throws for an unknown or illegal name, leaving these settings unchanged.
		setCharset( Charset.forName(charsetName) );
		return this;
	}


	/**
	 * @return the current escape mode.
	 */
	public EscapeMode getEscapeMode()
	{
		return escapeMode;
	}


	CharsetEncoder getEncoder()
	{
		return encoder;
	}


	/**
	 * @return true if pretty printing is enabled.
	 */
	public boolean isPrettyPrint()
	{
		return prettyPrint;
	}


	@Override
	public Object clone()
	{
		return copy();
	}


	/**
	 * @return true if outline mode is enabled. Default is false.
	 */
	public boolean isOutline()
	{
		return outline;
	}


	/**
	 * @return the current tag indent amount
	 */
	public int getIndentAmount()
	{
		return indentAmount;
	}


	public OutputSettings copy()
	{
		OutputSettings clone;
		try
		{
			clone = (OutputSettings) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}

		// super.clone() shares the encoder with this instance. Resetting the charset gives the
		// copy its own encoder.
		clone.setCharsetName( charset.name() ); // new charset and charset encoder
		// Enum constants are singletons, so this yields the same constant as the field already
		// held.
		clone.escapeMode = EscapeMode.valueOf( escapeMode.name() );
		// indentAmount, prettyPrint are primitives so object.clone() will handle

		return clone;
	}
}
