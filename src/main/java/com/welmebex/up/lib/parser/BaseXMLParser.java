/*
 * Contract for subclasses that read an XML stream, in the given charset, into a T.
 */
package com.welmebex.up.lib.parser;

import java.io.InputStream;

public abstract class BaseXMLParser<T> {

    public abstract T parseXML(InputStream xmlInputStream, String charset) throws Exception;

}
