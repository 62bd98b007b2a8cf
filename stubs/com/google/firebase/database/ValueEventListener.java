// Stand-in for Google's Firebase Realtime Database ValueEventListener: told the data at a
// reference, or why it could not be read.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
