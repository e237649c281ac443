package org.ixsator.nodes;

import org.ixsator.helper.Validate;

import java.util.Map;

/**
  A single key + value attribute.
 */
public class Attribute implements Cloneable, Map.Entry
{
	private String key;
	private String value;


	/**
	 * Create a new attribute from key and value. The key is trimmed and lower-cased.
	 * @param key attribute key
	 * @param value attribute value
	 */
	public Attribute(String key, String value)
	{
		Validate.notEmpty(key);
		Validate.notNull(value);

		// Stored trimmed and lower-cased. Attributes lookups lower-case but do not trim, so a key
		// set as " Id" is found only as "id".
		this.key = key.trim().toLowerCase();
		this.value = value;
	}


	@Override
	public Object getKey()
	{
		return getKeyName();
	}


	@Override
	public Object getValue()
	{
		return getValueText();
	}


	@Override
	public Object setValue(Object newValue)
	{
		// A non-String value throws ClassCastException. Otherwise it passes through replaceValue's
		// null check.
		return replaceValue( (String) newValue );
	}


	/**
	  Get the attribute key.
	 @return the attribute key
	 */
	public String getKeyName()
	{
		return key;
	}


	/**
	 Set or replace the attribute value.
	 @param value the new attribute value
	 @return the previous value
	 */
	public String replaceValue(String value)
	{
		Validate.notNull(value);

		String oldValue = this.value;
		this.value = value;

		return oldValue;
	}


	protected void appendTo(StringBuilder accum, OutputSettings out)
	{
		accum.append(key).append("=\"").append(Entities.escape( value, out )).append("\"");
	}


	/**
	  Get the attribute value.
	 @return the attribute value
	 */
	public String getValueText()
	{
		return value;
	}


	/**
	  HTML representation of this attribute: key="value".
	 @return string
	 */
	public String toHtml()
	{
		// Uses the default output settings of a fresh Document, not those of any owning document.
		return key + "=\"" + Entities.escape( value, (new Document("")).outputSettings() ) + "\"";
	}


	/**
	  String representation of this attribute, implemented as {@link #toHtml()}.
	 @return string
	 */
	@Override
	public String toString()
	{
		return toHtml();
	}


	@Override
	public Object clone()
	{
		return copy();
	}


	/** 
		Create a copy of this attribute.
		@return a copy of this attribute; a separate instance of the same attribute.
	 */
	public Attribute copy()
	{
		try
		{
			// A shallow copy is enough because both fields are immutable Strings.
			Attribute att = (Attribute) super.clone();
			return att;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}


	/**
	 * Equal when key and value both match. hashCode combines the same two fields.
	 */
	@Override
	public boolean equals(Object o)
	{
		if ( this == o ) return true;
		if ( !( o instanceof Attribute ) ) return false;

		Attribute attribute = (Attribute) o;

		if ( key != null ? !key.equals( attribute.key ) : attribute.key != null ) return false;
		if ( value != null ? !value.equals( attribute.value ) : attribute.value != null ) return false;

		return true;
	}


	@Override
	public int hashCode()
	{
		int result = key != null ? key.hashCode() : 0;
		result = 31 * result + ( value != null ? value.hashCode() : 0 );
		return result;
	}
}
