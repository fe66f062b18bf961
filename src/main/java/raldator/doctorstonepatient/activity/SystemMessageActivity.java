/*
 * Shows the signed-in user's system messages, newest first, with a swipe-to-delete button on each
 * row. initData loads the user's rows from the local database into systemMessageList, sorts them,
 * refreshes the adapter, and hides the list when it is empty. The adapter shares that same list
 * instance, so every change to it has to be followed by a notify call. A delete removes the row
 * from both the database and the list, then broadcasts so the conversation list can reload.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raldator.greendao.gen.SystemMessageDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.SystemMessageAdapter;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.SystemMessage;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

public class SystemMessageActivity extends BaseTitileActivity {
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    SystemMessageAdapter adapter;
    /**
     * The DAO comes from a new session when the activity object is constructed; both the load
     * query and the swipe delete use it.
     */
    SystemMessageDao smDao = GreenDaoManager.getInstance().getNewSession().getSystemMessageDao();
    /**
     * This is the same list instance handed to the adapter in initView, so the adapter sees
     * changes to it only after notifyDataSetChanged.
     */
    private List<SystemMessage> systemMessageList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("系统信息");
        systemMessageList = new ArrayList<SystemMessage>();
        adapter = new SystemMessageAdapter(this, systemMessageList);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int postion) {
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1), R.color.divider));

        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // The button width is 65dp, converted to pixels for this screen so it looks the
                // same size on every density.
                int width = DensityUtil.dip2px(mActivity, 65);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                        .setBackgroundColor(Color.RED)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem); // 右侧添加一个按钮。
            }
        });

        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            /**
             * Item的Menu被点击的时候调用。
             *
             * @param closeable       closeable. 用来关闭菜单。
             * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
             * @param menuPosition    menuPosition. 这个菜单的position。比如你为某个Item创建了2个MenuItem，那么久有两个菜单，position分别为0、1。
             * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView#LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView#RIGHT_DIRECTION.
             */
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                closeable.smoothCloseMenu();// 关闭被点击的菜单。
                // Only one menu item exists and it sits on the right at index 0, so this test
                // matches just the delete button.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                    // The id is read before the entry is removed, because after remove the same
                    // index points at the next message. Deleting the database row and then the
                    // list entry keeps the table and the view in step.
                    smDao.deleteByKey(systemMessageList.get(adapterPosition).getId());
                    systemMessageList.remove(adapterPosition);
                    adapter.notifyDataSetChanged();
                    // Other screens that show conversations get this action and can refresh their
                    // own view of the messages.
                    sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_CONVERSATION_LIST));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The list must be sorted before the adapter is notified so the first draw already has the
        // newest message on top. This relies on the adapter created in initView.
        getSystemMessage();
        systemMessagePaixu();
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
        }
    }

    //获取系统消息
    private void getSystemMessage() {
        // Only messages whose UserId equals App.user's id are fetched, so App.user must be set
        // before this runs.
        List<SystemMessage> systemMessages = smDao.queryBuilder().where(SystemMessageDao.Properties.UserId.eq(App.user.getId())).build().list();
        // Rows are appended without clearing first, so this expects systemMessageList to be empty.
        systemMessageList.addAll(systemMessages);
    }

    //系统消息排序
    private void systemMessagePaixu() {
        Comparator comp = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                SystemMessage s1 = (SystemMessage) lhs;
                SystemMessage s2 = (SystemMessage) rhs;
                long a = s1.getCreateAt();
                long b = s2.getCreateAt();
                // The order is descending by createAt. For example, s1 at 200 and s2 at 100
                // returns -1, which puts s1, the newer message, first.
                if (a > b)
                    return -1;
                else if (a == b)
                    return 0;
                else if (a < b)
                    return 1;
                return 0;
            }

        };
        Collections.sort(systemMessageList, comp);
    }

}
