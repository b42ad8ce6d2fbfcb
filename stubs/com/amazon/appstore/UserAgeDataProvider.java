// Plain stand-in for the Amazon Appstore's GetUserAgeData content provider
// (content://amzn_appstore/getUserAgeData): the Appstore can't run here. It answers one row with
// the columns of the JSON object in the file that the system property agerange.amazon.data names.
package com.amazon.appstore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserAgeDataProvider extends ContentProvider
{
    @Override
    public boolean onCreate() { return true; }

    /**
     * The uri, projection, selection and sort order are ignored, and every key in the file becomes
     * a column; the ContentProvider contract returns only the projected columns.
     */
    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
    {
        try
        {
            JSONObject data = new JSONObject( new String( Files.readAllBytes( Paths.get( System.getProperty( "agerange.amazon.data" ) ) ) ) );
            List<String> columns = new ArrayList<>();
            List<Object> row = new ArrayList<>();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                columns.add( key );
                row.add( data.get( key ) == JSONObject.NULL ? null : data.get( key ).toString() );
            }
            MatrixCursor cursor = new MatrixCursor( columns.toArray( new String[0] ) );
            cursor.addRow( row );
            return cursor;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public String getType( Uri uri ) { return null; }

    @Override
    public Uri insert( Uri uri, ContentValues values ) { return null; }

    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs ) { return 0; }

    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) { return 0; }
}
