package sdk.proxy.component

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Turns an XML document into JSON: an element becomes an object of its attributes, its text
 * under "content", and its child elements by tag name (an array when a tag repeats).
 */
class XmlToJsonComponent : ServiceComponent() {

    fun toJson(input: InputStream): JSONObject? {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).documentElement ?: return null
        return JSONObject().apply { put(root.tagName, toJson(root)) }
    }

    private fun toJson(element: Element): JSONObject {
        val json = JSONObject()
        for (i in 0 until element.attributes.length) {
            val attribute = element.attributes.item(i)
            json[attribute.nodeName] = attribute.nodeValue
        }
        val children = (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()
        val text = (0 until element.childNodes.length).map { element.childNodes.item(it) }
            .filter { it !is Element }.joinToString("") { it.textContent ?: "" }.trim()
        if (text.isNotEmpty()) json["content"] = text
        children.groupBy { it.tagName }.forEach { (tag, elements) ->
            json[tag] = if (elements.size == 1) toJson(elements[0])
            else JSONArray().apply { elements.forEach { add(toJson(it)) } }
        }
        return json
    }
}
