/*
 * Reads the device's contacts through the Activity and flattens them into name and number items.
 * On SDK strings "2" to "4" it uses the legacy People provider, otherwise ContactsContract.
 * getContactUri picks the query, and getPhoneList walks the cursor and strips a leading "+86" from
 * each number.
 */
package com.base.ver;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class ContactsVerMethod
{
	private static String	add86	= "+86";

	private static Cursor getContactUri(Activity mActivity)
	{
		Cursor cur;
		if (VersionMethod.isVerLg2_1())
		{
			cur = mActivity.managedQuery(android.provider.Contacts.People.CONTENT_URI, null, null, null, null);
		}
		else
		{
			cur = mActivity.managedQuery(android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		}
		return cur;

	}

	/**
	 * 联系人条目
	 */
	public static class Item
	{
		public String	name;
		public String	number;
	}

	public static List<Item> getPhoneList(Activity mActivity)
	{
		List<Item> list = new ArrayList<Item>();
		Cursor cur = getContactUri(mActivity);
		// An empty result leaves the cursor after the last row, so both loops skip and an empty
		// list is returned.
		cur.moveToFirst();
		if (VersionMethod.isVerLg2_1())
		{
			while (!cur.isAfterLast())
			{
				Item l = new Item();

				l.name = cur.getString(cur.getColumnIndexOrThrow("name"));
				l.number = cur.getString(cur.getColumnIndexOrThrow("number"));

				if (l.number != null && l.number.indexOf(add86) == 0)
				{
					l.number = l.number.substring(add86.length());
				}
				list.add(l);
				cur.moveToNext();
			}
		}
		else
		{
			while (!cur.isAfterLast())
			{
				String contactId = cur.getString(cur.getColumnIndex("_id"));

				// One query per contact returns each of its phone rows. A contact with two numbers
				// yields two items sharing the same display name, and a contact with no number
				// yields none.
				Cursor phone = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				while (phone.moveToNext())
				{
					Item l = new Item();
					l.name = cur.getString(cur.getColumnIndexOrThrow("display_name"));
					l.number =
							phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					if (l.number != null && l.number.indexOf(add86) == 0)
					{
						l.number = l.number.substring(add86.length());
					}
					list.add(l);
				}
				phone.close();
				cur.moveToNext();
			}
		}
		return list;
	}

	public static Uri getSimUri()
	{
		return Uri.parse(VersionMethod.getVer().equals("3") ? "content://sim/adn" : "content://icc/adn");
	}
}
