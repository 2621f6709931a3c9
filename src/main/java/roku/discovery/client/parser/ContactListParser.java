package roku.discovery.client.parser;

import android.text.TextUtils;

import roku.discovery.client.result.Result2;
import roku.discovery.model.Contact;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import m.b.h_2;
import m.b.l_2;
import m.b.r;

/**
 * Each child element of the root becomes one contact, read from its number and name children.
 */
public class ContactListParser extends ResponseParser<List<Contact>> {

    @Override
    public Result2<List<Contact>> parse(String responseText) {
        Result2<List<Contact>> result = new Result2<List<Contact>>();
        // Empty or null text leaves data null.
        if (!TextUtils.isEmpty(responseText)) {
            List<Contact> contacts = new ArrayList<Contact>();
            m.b.y.b_2 parser = new m.b.y.b_2();
            try {
                h_2 children = parser.a(new StringReader(responseText)).d().f;
                m.b.x.b_2 filter = new m.b.x.b_2();
                h_2.d_2 apps = children.new d_2<>(filter);
                for (int i = 0; i < apps.size(); i++) {
                    Contact contact = new Contact();
                    // A child lacking number or name makes the lookup fail before the contact is
                    // added.
                    contact.number = ((l_2) apps.get(i)).k("number").c();
                    contact.name = ((l_2) apps.get(i)).k("name").c();
                    contacts.add(contact);
                }
            } catch (r e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a parse error, the contacts read so far are still returned.
            result.data = contacts;
        }
        return result;
    }
}
