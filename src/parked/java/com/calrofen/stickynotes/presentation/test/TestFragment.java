/*
 * Builds a Note with a random color, icon and text on each click and inserts it through a
 * NoteDataSourceImpl created over the ContentResolver taken from M(). The data source is set up in
 * B0, so clicks work only after that call has run. TestFragment_ViewBinding routes the button's
 * clicks to onAddNotesClicked.
 */
package com.calrofen.stickynotes.presentation.test;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import butterknife.OnClick;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.NoteDataSource;
import com.calrofen.stickynotes.data.database.NoteDataSourceImpl;
import com.calrofen.stickynotes.domain.model.Note;
import com.calrofen.stickynotes.domain.model.NoteText;
import com.calrofen.stickynotes.presentation.BaseFragment;

import java.util.Random;

public class TestFragment extends BaseFragment {
    private ContentResolver contentResolver;
    private NoteDataSource noteDataSource;

    public static TestFragment newInstance() {
        Bundle args = new Bundle();
        TestFragment fragment = new TestFragment();
        fragment.G1(args);
        return fragment;
    }

    @Override
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        contentResolver = M().getContentResolver();
        noteDataSource = new NoteDataSourceImpl(contentResolver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public String getTitle() {
        return "Test Fragment";
    }

    @OnClick
    public void onAddNotesClicked() {
        Note note = new Note();

        Random r = new Random();
        // nextInt(10) excludes 10, so the color and the icon each fall in 0 to 9.
        note.setColor(r.nextInt(10));
        note.setIcon(r.nextInt(10));

        // max falls in 0 to 199 and becomes the text length, so a roll of 0 gives an empty note
        // text.
        int max = r.nextInt(200);
        // ints(32, 123) yields code points 32 through 122, from a space up to 'z'; with max = 3
        // the text could be "a!Q".
        String text = new Random().ints(32, 123).
                limit(max).
                collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                .toString();

        NoteText noteText = new NoteText();
        noteText.setText(text);
        note.setNoteText(noteText);

        note.setCreatedTime(System.currentTimeMillis());
        // The id is the decimal text of the current milliseconds, read separately from the created
        // time, so the two values can differ by a tick.
        note.setId(String.valueOf(System.currentTimeMillis()));

        try {
            noteDataSource.insert(note);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
