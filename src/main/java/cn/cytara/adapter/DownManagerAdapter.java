/*
 * Lists File entries in a ListView with a type icon, name, modified date with size, and a check
 * mark for one selected row. setCurPos stores the selected position and redraws every row; getView
 * then marks only the row whose position matches. Rows are reused through a DownManagerView holder
 * stored in the view's tag.
 */
package cn.cytara.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.utils.FormatUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class DownManagerAdapter extends BaseAdapter {

    private List<File> files;

    private Context context;

    /**
     * Selected row position; -1, the initial value, matches no row, so nothing is marked.
     */
    private int curpos = -1;

    public void setCurPos(int pos) {
        this.curpos = pos;
        // Redrawing all rows clears the mark from the previously selected row and sets it on the
        // new one.
        this.notifyDataSetChanged();
    }

    public DownManagerAdapter(List<File> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownManagerView downManagerView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.down_manager_item, null);
            downManagerView = new DownManagerView();
            downManagerView.ivIco = (SimpleDraweeView) convertView.findViewById(R.id.ivIco);
            downManagerView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            downManagerView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            downManagerView.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(downManagerView);
        } else {
            downManagerView = (DownManagerView) convertView.getTag();
        }

        try {
            // The unselected icon is set first on every bind, so a recycled row that was selected
            // loses its mark.
            downManagerView.ivCheck.setImageResource(R.mipmap.ico_select);

            if (curpos == position) {
                downManagerView.ivCheck.setImageResource(R.mipmap.ico_selected);
            }

            File file = files.get(position);

            // A null entry only gets its check icon updated.
            if (file != null) {
                // 默认显示未知文件的图片
                downManagerView.ivIco.setImageResource(R.mipmap.icon_unknown);

                String name = file.getName();
                String path = file.getAbsolutePath();
                if (!StringUtils.isEmpty(name)) {
                    downManagerView.tvName.setText(name);
                }

                // 如果是图片、显示为图片，否则通过图标工具类获取图标
                if (FormatUtils.isImage(name)) {
                    Uri uri = Uri.parse("file://" + path);
                    downManagerView.ivIco.setImageURI(uri);
                } else {
                    int resourceId = FormatUtils.getFileFormatRes(name);
                    downManagerView.ivIco.setImageResource(resourceId);
                }

                // Shows the last-modified time formatted by FormatUtils.dateformat, two spaces,
                // then the size text from FormatUtils.getFileSizes.
                downManagerView.tvContent.setText(FormatUtils.dateformat.format(new Date(file.lastModified())) + "  " + FormatUtils.getFileSizes(file));
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    class DownManagerView {
        SimpleDraweeView ivIco;
        private TextView tvName;
        private TextView tvContent;
        ImageView ivCheck;
    }

}
