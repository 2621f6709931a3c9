/*
 * Parses an XML contact list: each child of the root becomes a Contact built from its number and
 * name child elements. Empty input gives null data, and XML that fails to parse gives an empty
 * list.
 */
package roku.discovery.client.parser;

import android.text.TextUtils;

import roku.discovery.client.result.Result;
import roku.discovery.model.Contact;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class ContactListParser extends ResponseParser<List<Contact>> {

    @Override
    public Result<List<Contact>> parse(String responseText) {
        Result<List<Contact>> result = new Result<List<Contact>>();
        if (!TextUtils.isEmpty(responseText)) {
            List<Contact> contacts = new ArrayList<Contact>();
            SAXBuilder parser = new SAXBuilder();
            try {
                List<Element> apps = parser.build(new StringReader(responseText)).getRootElement().getChildren();
                for (int i = 0; i < apps.size(); i++) {
                    // Every child must hold both a number and a name element; otherwise getChild
                    // returns null and getText throws a NullPointerException that is not caught.
                    Contact contact = new Contact();
                    contact.number = apps.get(i).getChild("number").getText();
                    contact.name = apps.get(i).getChild("name").getText();
                    contacts.add(contact);
                }
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set even after a parse error, giving an empty list.
            result.data = contacts;
        }
        return result;
    }
}
