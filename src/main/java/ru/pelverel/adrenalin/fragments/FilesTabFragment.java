/*
 * Shows a video's files as a grid, chooses which one to highlight, and launches the chosen player
 * on a tap. onCreate reads the player preferences and builds the list and adapter once.
 * onActivityCreated observes FileViewModel, and refreshInterface copies each new non-empty list
 * into that list and picks the selection. A tap stores the position, notifies the host activity
 * through OnFileSelectedListener, and StartPlayer hands a playlist of every file to the player
 * named in preferences. selectedFile is the one index shared by highlighting, scrolling and
 * launching, and it is kept across recreation in the saved state.
 */
package ru.pelverel.adrenalin.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.activity.VideoFilesActivity;
import ru.pelverel.adrenalin.activity.VideoPlayerActivity;
import ru.pelverel.adrenalin.activity.VideoPlayerVLCActivity;
import ru.pelverel.adrenalin.adapters.FileAdapter;
import ru.pelverel.adrenalin.models.videoclub.video.File;
import ru.pelverel.adrenalin.models.videoclub.video.FileViewModel;
import ru.pelverel.adrenalin.utils.MXPackageUtil;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class FilesTabFragment extends Fragment {

    private final String TAG = getClass().getName();
    RecyclerView rvFiles;
    GridLayoutManager glm_f;
    List<File> listFile;
    FileAdapter fAdapter;
    /**
     * Column count for the grid, computed in onCreate before any view exists.
     */
    int countcolfiles;
    ToastNotification toast = null;
    FileViewModel mFileViewModel;
    ProgressBar pbLoad;

    /**
     * Index into listFile of the highlighted file. It is what StartPlayer launches and what
     * onSaveInstanceState stores.
     */
    int selectedFile = 0;
    /**
     * True only when the fragment starts without saved state. The first refreshInterface then
     * picks the last watched file and clears the flag.
     */
    boolean selectLastViewed;
    /**
     * Player key from the preference player_vc. StartPlayer compares it with videoview, native,
     * libvlc and mxplayer.
     */
    String selectedPlayer = null;
    /**
     * Sent to MX Player as decode_mode. Preferences replace the default 2 only when mxplayer is
     * the chosen player.
     */
    byte decodeMode = 2;

    OnFileSelectedListener fileSelectedListener;
    public interface OnFileSelectedListener{
        public void onFileSelected(int selected_file);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        toast = new ToastNotification(getContext());
        // Preferences are loaded before the click listener can fire, since StartPlayer branches on
        // selectedPlayer.
        LoadPreferences();
        countcolfiles = getCountColumns(R.dimen.countcolfiles);
        listFile = new ArrayList<>();
        // The adapter holds listFile itself, so refreshInterface refills this same object instead
        // of swapping it.
        fAdapter = new FileAdapter(getContext(), listFile);
        fAdapter.setItemClickListener(new FileAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, "onItemClick " + view + " | " + view.getId());
                selectedFile = position;
                fAdapter.setSelectedCard(selectedFile);
                // The host is notified before the player starts. The listener is the context cast
                // in onAttach.
                fileSelectedListener.onFileSelected(selectedFile);
                StartPlayer();

            }
        });
        fAdapter.setItemLongClickListener(new FileAdapter.ItemLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                Log.d(TAG, "onLongItemClick " + position);
            }
        });

        // On a fresh start the last watched file is chosen automatically. On recreation the saved
        // index wins and auto-selection stays off.
        if(savedInstanceState==null){
            selectLastViewed = true;
        }else{
            selectLastViewed = false;
            selectedFile = savedInstanceState.getInt("selected_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where a saved state also turns off the last-viewed
        // auto-selection.
        outState.putInt("selected_file", selectedFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_video_files, container, false);
        pbLoad = (ProgressBar) rootView.findViewById(R.id.pbLoad);

        rvFiles = (RecyclerView) rootView.findViewById(R.id.rvFiles);
        // A layout manager serves one RecyclerView: the pager makes the view again each time the
        // files change.
        glm_f = new GridLayoutManager(getContext(), countcolfiles);
        rvFiles.setLayoutManager(glm_f);
        rvFiles.setHasFixedSize(true);
        rvFiles.setAdapter(fAdapter);
        rvFiles.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.d(TAG, "FOCUS CHANGE");
            }
        });


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // получение через ViewModel всех файлов
        mFileViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        // Observed with the view's lifecycle, so the subscription ends with the view whose rvFiles
        // and pbLoad it updates.
        mFileViewModel.getAllFiles().observe(getViewLifecycleOwner(), new Observer<List<File>>() {
            @Override
            public void onChanged(final List<File> lFile) {
                Log.d(TAG, "on Event: File onChanged " + lFile.size());
                // An empty list only hides the progress bar, leaving the grid and selectedFile as
                // they were. The identity test skips only a list that is the very same object as
                // listFile; a different list with equal contents still refreshes.
                if (lFile.size() > 0) {
                    if (lFile != listFile) {
                        refreshInterface(lFile);
                    }
                }else{
                    pbLoad.setVisibility(View.GONE);
                }
            }
        });
    }

    // проверяем требуемые для слушателя интерфейсы
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the context, rather than at the first tap.
            fileSelectedListener = (OnFileSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFileSelectedListener");
        }
    }


    /**
     * getDimension returns pixels, so dividing by density recovers the dp number, and the dimen is
     * read as a plain count. For example, 3dp at density 2 is 6px, and 6 / 2 gives 3 columns. The
     * cast drops any fraction.
     */
    public int getCountColumns(int width_column) {
        // количество колонок задается значением в dimens
        float dpWidth = getResources().getDimension(width_column) / getResources().getDisplayMetrics().density;
        return (int) dpWidth;
    }

    /**
     * Called by the observer only with a non-empty list. It refills the adapter, chooses
     * selectedFile, highlights that file, scrolls to it and hides the progress bar.
     */
    public void refreshInterface(List<File> lFile){
        listFile.clear();
        listFile.addAll(lFile);
        fAdapter.notifyDataSetChanged();
        // выставляем флаг выбора последнего посмотренного видео
        // это необходимо для выбора при первом запуске после обновления списка файлов
        Log.d(TAG, "selectLastViewed1: "+ selectLastViewed);
        // The loop runs over the whole list, so the last file with at least 1% watched wins, and a
        // file past 95% moves the choice to the next one. Percent is an integer, so under 1%
        // counts as unwatched. For example, positions 50, 97 and 0 of 100 give 50%, 97% and 0%,
        // and index 2 is selected. A file without a duration yet counts as unwatched.
        if(selectLastViewed) {
            for (int i = 0; i < listFile.size(); i++) {
                File file = listFile.get(i);
                // проверяем сколько посмотрели файл в %
                int percent = file.duration > 0 ? (file.position * 100) / file.duration : 0;
                // если минимум 1%, то выбираем его
                if(percent>0)selectedFile = i;
                // если больше 95%, то выбираем следующий файл
                if(percent>95)selectedFile++;
            }
            // Cleared so that later list updates keep the current selection instead of recomputing
            // it.
            selectLastViewed = false;
        }
        Log.d(TAG, "selectLastViewed2: "+ selectLastViewed);
        // проверяем окончание списка
        if(listFile.size()==selectedFile && selectedFile!=0)selectedFile--;
        fAdapter.setSelectedCard(selectedFile);
        Log.d(TAG, "SELECTED FILE " + selectedFile);
        // прокручиваем список новых позиций к выбренной карточке
        rvFiles.smoothScrollToPosition(selectedFile);
        // отключаем значек загрузки
        pbLoad.setVisibility(View.GONE);
    }


    private void LoadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to libvlc when nothing is stored.
        selectedPlayer = preferences.getString("player_vc", "libvlc");

        // The decoder is stored as a string and parsed with Byte.valueOf; the default "2" gives 2.
        if (selectedPlayer.equals("mxplayer"))
            decodeMode = Byte.valueOf(preferences.getString("decoder_vc", "2"));
    }


    /**
     * Reads listFile at selectedFile, so the list must be filled and the index in range before a
     * tap. A position equal to the duration restarts from 0: 120 of 120 sends 0, while 45 of 120
     * sends 45.
     */
    public void StartPlayer() {
        // определяем видео для запуска
        File bfile = listFile.get(selectedFile);
        // если полностью посмотрено, то начинаем сначала
        Integer startPosition = bfile.position.equals(bfile.duration)?0:bfile.position;
        Log.d(TAG, "START FILE: " + bfile.name + ": " + bfile.file
                + " | " + bfile.position + " | " + bfile.duration + " | " + selectedFile);

        // формируем сопутствующую информацию о передаваемом списке видео
        Parcelable[] playlist = new Parcelable[listFile.size()];
        String[] pname = new String[listFile.size()];
        // Every file goes into the playlist in list order as a Uri built by getEncodeUTF, so the
        // selected index points to the same entry in the player. A file without a name leaves null
        // at its slot in pname.
        for (int i = 0; i < listFile.size(); i++) {
            File file = listFile.get(i);
            playlist[i] = Uri.parse(getEncodeUTF(file.file));
            if (file.name != null)
                pname[i] = file.name;
        }

        // The checks below are separate ifs on fixed keys, and a value that matches none of them
        // starts no player.
        if (selectedPlayer == null)
            return;
        // запускаем выбранный плеер
        if (selectedPlayer.equals("videoview") || selectedPlayer.equals("native"))
            StartVideoViewPlayer(playlist, pname, startPosition, selectedFile);
        if (selectedPlayer.equals("libvlc"))
            StartVLCPlayer(playlist, pname, startPosition, selectedFile);
        if (selectedPlayer.equals("mxplayer"))
            StartMXPlayer(playlist, pname, startPosition, selectedFile);
    }

    /**
     * Both internal players get the same extras: the Uri playlist, the names, the start position
     * and the selected index. The result goes to the host activity under REQUEST_CODE_INTERNAL,
     * because the activity starts the player.
     */
    public void StartVideoViewPlayer(Parcelable[] playlist, String[] pname, int position, int selected_play) {
        // запуск VideoPlayerActivity
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("video_list", playlist);
        intent.putExtra("video_list.name", pname);
        intent.putExtra("position", position);
        intent.putExtra("selected", selected_play);
        // стартуем с ответом
        getActivity().startActivityForResult(intent, VideoFilesActivity.REQUEST_CODE_INTERNAL);
    }

    /**
     * Same extras and request code as StartVideoViewPlayer; only the target activity differs.
     */
    public void StartVLCPlayer(Parcelable[] playlist, String[] pname, int position, int selected_play) {
        // запуск VideoPlayerVLCActivity для работы с плеером VLC
        Intent intent = new Intent(getActivity(), VideoPlayerVLCActivity.class);
        intent.putExtra("video_list", playlist);
        intent.putExtra("video_list.name", pname);
        intent.putExtra("position", position);
        intent.putExtra("selected", selected_play);
        // стартуем с ответом
        getActivity().startActivityForResult(intent, VideoFilesActivity.REQUEST_CODE_INTERNAL);
    }

    /**
     * position arrives in seconds and pos is in milliseconds, so 90 becomes 90000, and 0 is sent
     * as 1000 rather than 0.
     */
    public void StartMXPlayer(Parcelable[] playlist, String[] pname, int position, int selected_play) {
        // позиция просмотра в миллисекундах
        int pos = (position == 0) ? 1000 : position * 1000;

        // A null result means no MX Player install was found, so only a warning toast is shown.
        MXPackageUtil.MXPackageInfo mxplayer = MXPackageUtil.getMXPackageInfo(getContext());
        if (mxplayer == null) {
            // если MXPlayer не найден на устройстве, то выводим сообщение
            toast.Warning("На вашем устройстве не обнаружен MX Player", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(mxplayer.packageName);
            intent.setClassName(mxplayer.packageName, mxplayer.activityName);
            intent.putExtra("decode_mode", decodeMode);
            // определяем видео для запуска
            File bfile = listFile.get(selectedFile);
            // The data Uri and the title come from the field selectedFile, not from the
            // selected_play argument.
            intent.setData(Uri.parse(getEncodeUTF(bfile.file)));
            intent.putExtra("title", bfile.name);

            intent.putExtra("position", pos);
            intent.putExtra("video_list", playlist);
            intent.putExtra("video_list.name", pname);

            // Requests a result back, and REQUEST_CODE_EXTERNAL lets the host activity tell it
            // apart from the internal players.
            intent.putExtra("return_result", true);
            Log.d(TAG, intent.getDataString());

            // If no activity can take the intent, the user sees a toast and the exception goes to
            // ACRA as a silent report tagged MXPlayer.
            try {
                getActivity().startActivityForResult(intent, VideoFilesActivity.REQUEST_CODE_EXTERNAL);
            } catch (ActivityNotFoundException anfe) {
                toast.Warning("Проблема с запуском MX Player", ToastNotification.GRAVITY_TOP, ToastNotification.LENGTH_LONG);
                ACRA.getErrorReporter().putCustomData("MXPlayer", "error start");
                ACRA.getErrorReporter().handleSilentException(anfe);
            }
        }
    }


    // преобразователь имен файлов для запуска в плееере
    public static String getEncodeUTF(String name_file) {
        try {
            name_file = URLEncoder.encode(name_file, "UTF-8");
            name_file = name_file.replace("%2F", "/");
            name_file = name_file.replace("%28", "(");
            name_file = name_file.replace("%29", ")");
            name_file = name_file.replace("%3A", ":");
            name_file = name_file.replace("+", "%20");
        } catch ( UnsupportedEncodingException e ) {
            // Only the first call can throw, so the input is returned unchanged.
            e.printStackTrace();
        }
        return name_file;
    }
}
