package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ListController;
import app.prefs.ListItem;
import liang.lollipop.ldream.R;

/** A screen with the one row set in row before it starts, built as the settings list builds rows. */
public class RowHost extends AppCompatActivity {
    static ListItem row;
    RecyclerView list;

    @Override
    protected void onCreate(Bundle state) {
        setTheme(R.style.AppTheme);
        super.onCreate(state);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ListController controller = new ListController(list);
        controller.items.add(row);
        list.setAdapter(controller.getAdapter());
        setContentView(list);
    }
}
