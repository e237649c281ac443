/*
 * Keeps a node's attributes in an insertion-ordered map from each Attribute's key name to the
 * Attribute. The map exists only once something is added, so every method treats a null map as an
 * empty set. Lookups lower-case the query. Output, iteration and copying walk the map in insertion
 * order, and equality and hash codes come from the map alone.
 */
package org.ixsator.nodes;

import org.ixsator.helper.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attributes of a node.
 * <p>
 * Attributes are treated as a map: there can be only one value associated with an attribute key/name.
 * </p>
 * <p>
 * Attribute names are normalised to lower-case, and lookups by key are case insensitive.
 * </p>
 */
public class Attributes implements Cloneable, Iterable<Attribute>
{
	// Created on the first added attribute.
	private LinkedHashMap attributes = null;


	/**
	  Get the number of attributes in this set.
	 @return size
	 */
	public int size()
	{
		if ( attributes == null )
			return 0;

		return attributes.size();
	}


	/**
	  Get an attribute value by key.
	 @param key the (case-insensitive) attribute key
	 @return the attribute value if set; or empty string if not set.
	 */
	public String get(String key)
	{
		// The key is validated before the empty-map shortcut, so a bad key fails even when no
		// attributes are set.
		Validate.notEmpty(key);

		if ( attributes == null )
			return "";

		// Keys are stored lower-cased, so lower-casing the query makes lookup case-insensitive. A
		// missing key and an empty value both return "".
		Attribute attr = (Attribute) attributes.get( key.toLowerCase() );

		return ( attr != null ) ? attr.getValueText() : "";
	}


	/**
	  Set a new attribute, or replace an existing one by key.
	 @param key attribute key
	 @param value attribute value
	 */
	public void put(String key, String value)
	{
		// put only builds the Attribute and goes through add, so both share the null check and the
		// replace-by-key rule.
		Attribute attr = new Attribute(key, value);
		add(attr);
	}


	/**
	 * Each attribute is written in insertion order with a leading space, e.g. ` id="a" class="b"`.
	 */
	void appendHtml(StringBuilder accum, OutputSettings out)
	{
		if ( attributes != null )
		{
			for (Iterator iterator = attributes.entrySet().iterator(); iterator.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				Attribute attribute = (Attribute) entry.getValue();
				// Every attribute, including the first, gets a leading space. An empty set
				// therefore writes nothing, and a non-empty one always starts with a space.
				accum.append(" ");
				attribute.appendTo(accum, out);
			}
		}
	}


	/**
	  Add a new attribute.
	  @param attribute attribute to add to the attributes set.
	 */
	public void add(Attribute attribute)
	{
		Validate.notNull(attribute);
		if ( attributes == null )
			attributes = new LinkedHashMap(2);

		// Keyed by the normalised name. A key differing only in case replaces the earlier
		// attribute but keeps its original position.
		attributes.put( attribute.getKeyName(), attribute );
	}


	/**
	  Add a set of all the contents of the provided Attributes to this set.
	 @param incoming attributes to add.
	 */
	public void addAll(Attributes incoming)
	{
		// An empty incoming set may have a null map, which putAll cannot take. Returning here also
		// leaves this set's own map uncreated.
		if ( incoming.size() == 0 )
		{
			return;
		}

		if ( attributes == null )
			attributes = new LinkedHashMap( incoming.size() );

		// Copies references, so both sets then hold the same Attribute objects. A replaceValue
		// through one shows in the other.
		attributes.putAll( incoming.attributes );
	}


	/**
	 * Get the attributes as a List, for iteration.
	 * @return a view of the attributes as an unmodifiable List.
	 */
	public List asList()
	{
		if ( attributes == null )
			return Collections.emptyList();

		List list = new ArrayList( attributes.size() );
		for (Iterator iterator = attributes.entrySet().iterator(); iterator.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			list.add( entry.getValue() );
		}
		// A snapshot in insertion order. Later changes to the set are not reflected, and the list
		// cannot be modified.
		return Collections.unmodifiableList(list);
	}


	/**
	  Tests if these attributes contain an attribute with this key.
	 @param key the (case-insensitive) attribute key
	 @return true if the key exists
	 */
	public boolean hasKey(String key)
	{
		// Lower-cases the query as get does, but on a set with no map it returns false without
		// validating the key.
		return attributes != null && attributes.containsKey( key.toLowerCase() );
	}


	/**
	 * Get the HTML representation of these attributes.
	 * @return HTML
	 */
	public String html()
	{
		StringBuilder accum = new StringBuilder();
		// Uses a fresh Document's default output settings.
		appendHtml(accum, (new Document("")).outputSettings());
		return accum.toString();
	}


	@Override
	public String toString()
	{
		return html();
	}


	/**
	 * Checks if these attributes are equal to another set of attributes, by comparing the two sets
	 * @param o attributes to compare with
	 * @return if both sets of attributes have the same content
	 */
	@Override
	public boolean equals(Object o)
	{
		if ( this == o ) return true;
		if ( !( o instanceof Attributes ) ) return false;

		Attributes that = (Attributes) o;

		// Map equality ignores insertion order, so sets holding equal Attributes under the same
		// keys are equal in any order. Two sets with no map are also equal.
		if ( attributes != null ? !attributes.equals( that.attributes ) : that.attributes != null ) return false;

		return true;
	}


	/**
	 * Calculates the hashcode of these attributes.
	 * @return calculated hashcode
	 */
	@Override
	public int hashCode()
	{
		// Matches equals: the map's hash depends only on its entries, and no map hashes to 0.
		return attributes != null ? attributes.hashCode() : 0;
	}


	@Override
	public Object clone()
	{
		// clone hands out the full copy with new Attribute objects, not the field-by-field copy
		// Object.clone gives.
		return copy();
	}


	public Attributes copy()
	{
		Attributes clone;

		// A set with no map copies to a fresh empty set.
		if ( attributes == null )
		{
			clone = new Attributes();
		}
		else
		{
			try
			{
				// super.clone copies the fields, so the clone briefly shares this map until the
				// next step replaces it.
				clone = (Attributes) super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new RuntimeException(e);
			}

			// Fills a new map with copied Attribute objects, so value changes on the copy do not
			// reach this set.
			clone.attributes = new LinkedHashMap( attributes.size() );

			// Walks the insertion-ordered snapshot from iterator(), so the copy's map keeps the
			// same order.
			for (Iterator iterator = iterator(); iterator.hasNext(); )
			{
				Attribute attr = (Attribute) iterator.next();
				clone.attributes.put( attr.getKeyName(), attr.copy() );
			}
		}

		return clone;
	}


	@Override
	public Iterator<Attribute> iterator()
	{
		// Iterates a snapshot, so adding attributes during iteration does not throw. Calling
		// remove on the iterator throws UnsupportedOperationException.
		return asList().iterator();
	}
}
