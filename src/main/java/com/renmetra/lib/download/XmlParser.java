/*
 * Converts an XML string into a list holding one LinkedHashMap tree. Each element name maps to a
 * map of its child elements and attributes; an element whose only content is text collapses to
 * that string, and repeated sibling names become lists in document order. parse2 maps the whole
 * root, while parseWithTag maps only elements with a given name. Most DOM errors inside the tree
 * walk are swallowed, but parse failures are rethrown as IllegalArgumentException.
 */
package com.renmetra.lib.download;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser {
    /**
     * Both parse methods return this field; parseWithTag assigns it only when the parsed map is
     * non-empty.
     */
    ArrayList<Object> results = null;

    /**
     * Copies each attribute as a name/value pair; on an exception the pairs copied so far are
     * returned.
     */
    private LinkedHashMap<String, Object> attributesToMap(NamedNodeMap attributes) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        try {
            for (int attrIndex = 0, attrCount = attributes.getLength(); attrIndex < attrCount; attrIndex++) {
                Node attribute = attributes.item(attrIndex);
                map.put(attribute.getNodeName(), attribute.getNodeValue());
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Maps each node by its name; the value is built from a lone text child stored under the ""
     * key, recursion into element children, and then attributes, which override children with the
     * same name.
     */
    private LinkedHashMap<String, Object> nodesToMap(NodeList list) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        LinkedHashMap<String, Object> mapValue;
        Node node;
        String nodeMapKey;
        try {
            for (int loopIndex = 0, count = list.getLength(); loopIndex < count; loopIndex++) {
                NodeList childList = null;
                mapValue = new LinkedHashMap<String, Object>();
                node = list.item(loopIndex);
                nodeMapKey = node.getNodeName();

                try {
                    if (node.hasChildNodes()) {
                        childList = node.getChildNodes();
                        int nodeCount = childList.getLength();
                        // A single child is tried as text; if the cast fails because it is an
                        // element, childList stays set and that child is mapped recursively below.
                        if (nodeCount == 1) {
                            try {
                                mapValue.put("", ((org.w3c.dom.Text) childList
                                        .item(0)).getData());
                                childList = null;
                            } catch (Exception e) {
                            }
                        }

                        if (childList != null) {
                            LinkedHashMap<String, Object> nodeMapValue = nodesToMap(node
                                    .getChildNodes());
                            if (nodeMapValue.size() > 0) {
                                mapValue.putAll(nodeMapValue);
                            }
                        }
                    }

                    if (node.hasAttributes())
                    {
                        LinkedHashMap<String, Object> attributeMapValue = attributesToMap(node
                                .getAttributes());
                        if (attributeMapValue.size() > 0) {
                            mapValue.putAll(attributeMapValue);
                        }
                    }
                } catch (Exception e) {
                }

                // Repeated names become lists: a first non-list value is copied in, then each new
                // value is appended. For <r><i>a</i><i>b</i></r>, i is "a" after the first pass
                // and ["a", "b"] after the second. Removing before put moves the key to the end of
                // the map's order.
                if (map.containsKey(nodeMapKey)) {
                    Object obj = map.get(nodeMapKey);
                    ArrayList<Object> objList;
                    if (obj instanceof ArrayList<?>) {
                        objList = new ArrayList<Object>((ArrayList<Object>) map
                                .get(nodeMapKey));
                    } else {
                        objList = new ArrayList<Object>();
                    }
                    if (objList.isEmpty()) {
                        objList.add(obj);
                    }
                    // A value holding only text is added as its string, matching how a single
                    // occurrence collapses.
                    if (mapValue.size() == 1 && mapValue.containsKey("")) {
                        objList.add(String.valueOf(mapValue.get("")));
                    } else {
                        objList.add(mapValue);
                    }
                    map.remove(nodeMapKey);
                    map.put(nodeMapKey, objList);

                } else {
                    // Text nodes, named #text, are not stored, so whitespace between elements adds
                    // no keys.
                    if(!TextUtils.isEmpty(nodeMapKey) && !nodeMapKey.equalsIgnoreCase("#text"))
                        map.put(nodeMapKey, mapValue);
                }

                // An element with only text collapses from a map holding "" to the text itself; an
                // element with one attribute or one child element stays a map.
                if (mapValue.size() == 1
                        && map.get(nodeMapKey) instanceof LinkedHashMap<?, ?>) {
                    LinkedHashMap<String, Object> mapLH = (LinkedHashMap<String, Object>) map
                            .get(nodeMapKey);
                    if (mapLH.containsKey("")) {
                        map.put(nodeMapKey, mapLH.get(""));
                    }
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Null or empty input sets results to null and returns it without parsing.
     */
    public ArrayList<Object> parse2(String xml) {
        results = !TextUtils.isEmpty(xml)
                ? parseWithTag(xml, null)
                : null;
        return results;
    }

    public ArrayList<Object> parseWithTag(final String xml, final String rootTag) {
        Element rootElement;
        if (!TextUtils.isEmpty(xml)) {
            try {
                rootElement = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))))
                        .getDocumentElement();
                if (rootElement != null) {
                    LinkedHashMap<String, Object> parsedObject = new LinkedHashMap<String, Object>();
                    if (rootElement.hasChildNodes()) {
                        NodeList nodeList;
                        // With no tag, the root's children are mapped, and a single text child is
                        // stored under "" with recursion skipped. With a tag, getElementsByTagName
                        // gathers every matching descendant at any depth, and their shared name
                        // becomes the key.
                        if (TextUtils.isEmpty(rootTag)) {
                            nodeList = rootElement.getChildNodes();
                            if (nodeList.getLength() == 1) {
                                try {
                                    parsedObject.put(
                                            "",
                                            ((org.w3c.dom.Text) nodeList.item(0))
                                                    .getData());
                                    nodeList = null;
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            nodeList = rootElement.getElementsByTagName(rootTag);
                        }

                        if (nodeList != null) {
                            LinkedHashMap<String, Object> nodeParse = nodesToMap(nodeList);
                            if (nodeParse.size() > 0) {
                                parsedObject.putAll(nodeParse);
                            }
                        }
                    }

                    // Root attributes are added only when the whole root is mapped.
                    if (rootElement.hasAttributes() && TextUtils.isEmpty(rootTag)) {
                       LinkedHashMap<String, Object> attributeParse = attributesToMap(rootElement
                                .getAttributes());
                        if (attributeParse.size() > 0) {
                            parsedObject.putAll(attributeParse);
                        }
                    }

                    // When nothing was mapped, results is not reassigned and its current value is
                    // returned.
                    if (parsedObject.size() > 0) {
                        results = new ArrayList<Object>();
                        results.add(parsedObject);
                    }
                }
            } catch (Exception e) {
                // Encoding, parser and setup failures reach the caller as
                // IllegalArgumentException; WebServiceTask.onResponse catches these and logs them.
                throw new IllegalArgumentException(e);
            }
        }
        return results;
    }

}
