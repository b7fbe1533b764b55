/*
 * Fills a GameListCardView from a GameCardDescInfo cached in DataCache under the binding id and
 * the layout id. loadCard sets the title and right-side link, then builds the game list from
 * GameInfoCache. Ids missing from that cache are fetched through CubeLayoutModel, and the finished
 * list is posted to the main thread. bind also registers a refresh_card action handler, and reset
 * unregisters it. The handler reloads this card's layout part when the action names this scene and
 * layout and the card is visible enough. cubeInfo and cardDesc hold the last loaded card for that
 * handler.
 */
package com.weldeza.sports.ads;

import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

public final class OneThreeCardPresenter extends CubeBinder<GameListCardView> {
    /**
     * Returning false leaves the action unhandled when the scene or view_id query parameter
     * differs or the host is under its visibility threshold. Once those checks pass it returns
     * true, even when no reload starts because cubeInfo or cardDesc is null.
     */
    private ActionHandler deepLinkHandler = new ActionHandler() {
        @Override
        public final boolean handle(Uri uri) {
            if (!TextUtils.equals(uri.getQueryParameter("scene"), OneThreeCardPresenter.this.binding.id)) {
                return false;
            }
            if (!TextUtils.equals(uri.getQueryParameter("view_id"), OneThreeCardPresenter.this.cubeInfo.getId())) {
                return false;
            }
            if (!OneThreeCardPresenter.this.host.isVisibleEnough()) {
                return false;
            }
            final OneThreeCardPresenter oneThreeCardPresenter = OneThreeCardPresenter.this;
            if (oneThreeCardPresenter.cubeInfo != null && oneThreeCardPresenter.cardDesc != null) {
                final String scene = oneThreeCardPresenter.binding.id;
                // The load is asynchronous. onEmpty does nothing, so the card keeps its current
                // content.
                CubeLayoutModel.loadLayoutPart(scene, oneThreeCardPresenter.cubeInfo.getView(), oneThreeCardPresenter.cubeInfo.getId(), oneThreeCardPresenter.cardDesc, new CubeLayoutModel.LayoutCallback() {
                    @Override
                    public final void onEmpty() {
                    }

                    @Override
                    public final void onLoaded(List<CubeLayoutInfo> list) {
                        if (!CollectionUtils.isEmpty(list)) {
                            List<String> data = oneThreeCardPresenter.cardDesc.getData();
                            // fillPositions receives the first data id's point shifted down by
                            // one. A point of (2, 3) gives 1 and 2, and with no data or no point
                            // it receives -1 and -1.
                            int y = 0;
                            int x = 0;
                            if (CollectionUtils.isNotEmpty(data)) {
                                Point gamePoint = oneThreeCardPresenter.cardDesc.getGamePoint(data.get(0));
                                if (gamePoint != null) {
                                    x = gamePoint.x;
                                    y = gamePoint.y;
                                }
                            }
                            CubeLayoutHelper.fillPositions(x - 1, y - 1, scene, list, null);
                            // Only the first returned layout is used. loadCard is posted to the
                            // main looper so its view updates run there.
                            final CubeLayoutInfo cubeLayoutInfo = list.get(0);
                            oneThreeCardPresenter.mainHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    oneThreeCardPresenter.loadCard(cubeLayoutInfo);
                                }
                            });
                        }
                    }
                });
            }
            return true;
        }
    };
    CubeLayoutInfo cubeInfo;
    GameCardDescInfo cardDesc;
    /**
     * Every host update from an asynchronous callback goes through this main-looper handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public OneThreeCardPresenter(GameListCardView gameListCardView) {
        super(gameListCardView);
    }

    /**
     * An empty title sets nothing, so the title view stays hidden as the card's bind left it.
     */
    private void showTitle(GameCardDescInfo gameCardDescInfo) {
        String title = gameCardDescInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            this.host.setTitle(title);
        }
    }

    /**
     * A link is set only when the target passes TargetRouter.isValidTarget and the action type is
     * "text" with non-empty text or "icon" with a non-empty icon; any other case sets nothing.
     */
    private void showAction(GameCardDescInfo gameCardDescInfo) {
        GameCardDescInfo.ActionInfo action = gameCardDescInfo.getAction();
        if (action != null) {
            String target = action.getTarget();
            if (TargetRouter.isValidTarget(target)) {
                Uri targetUri = Uri.parse(target);
                if (TextUtils.equals(action.getType(), "text")) {
                    String text = action.getText();
                    if (!TextUtils.isEmpty(text)) {
                        this.host.setTitleLink(text, targetUri);
                    }
                } else if (TextUtils.equals(action.getType(), "icon")) {
                    String icon = action.getIcon();
                    if (!TextUtils.isEmpty(icon)) {
                        this.host.setRightLink(icon, targetUri);
                    }
                }
            }
        }
    }

    final void loadCard(CubeLayoutInfo cubeLayoutInfo) {
        this.cubeInfo = cubeLayoutInfo;
        String id = cubeLayoutInfo.getId();
        // On a cache miss the view is not touched and cardDesc keeps its previous value, even
        // though cubeInfo already points to the new layout.
        GameCardDescInfo gameCardDescInfo = (GameCardDescInfo) DataCache.Holder.getInstance().get(this.binding.id, id);
        if (gameCardDescInfo != null) {
            this.cardDesc = gameCardDescInfo;
            showCard(gameCardDescInfo);
            // With empty data, setGames is never called and the grid stays as the card's bind left
            // it.
            if (CollectionUtils.isNotEmpty(gameCardDescInfo.getData())) {
                loadGames(gameCardDescInfo);
            }
        }
    }

    @Override
    public final void bind(CubeLayoutInfo cubeLayoutInfo, int i) {
        loadCard(cubeLayoutInfo);
        // The handler is added on every bind and removed only by reset.
        ActionDispatcher.register("cfaction", "refresh_card", this.deepLinkHandler);
    }

    @Override
    public final void reset() {
        ActionDispatcher.unregister(this.deepLinkHandler);
    }

    /**
     * Keeps the order of the ids and skips any id that GameInfoCache does not return. Each game
     * found gets its grid point from the card description, which may be null.
     */
    private static List<GameInfo> buildGameList(GameCardDescInfo gameCardDescInfo, List<String> list) {
        ArrayList arrayList = new ArrayList();
        for (String gameId : list) {
            GameInfo gameInfo = GameInfoCache.get(gameId);
            Point gamePoint = gameCardDescInfo.getGamePoint(gameId);
            if (gameInfo != null) {
                gameInfo.setPoint(gamePoint);
                arrayList.add(gameInfo);
            }
        }
        return arrayList;
    }

    /**
     * With a non-empty title, the title is shown and showAction still runs, so a link can appear
     * too. Without a title, the row is hidden through onShow when the action is missing, its type
     * is neither "text" nor "icon", or that type's text or icon is empty. Example: no title and an
     * "icon" action with an empty icon hides the row and sets no link.
     */
    private void showCard(GameCardDescInfo gameCardDescInfo) {
        if (gameCardDescInfo == null) {
            this.host.onShow();
            return;
        }
        GameListCardView gameListCardView = (GameListCardView) this.host;
        if (!TextUtils.isEmpty(gameCardDescInfo.getTitle())) {
            showTitle(gameCardDescInfo);
        } else {
            GameCardDescInfo.ActionInfo action = gameCardDescInfo.getAction();
            if (action == null) {
                gameListCardView.onShow();
                return;
            }
            String type = action.getType();
            if ("text".equals(type) || "icon".equals(type)) {
                if (TextUtils.equals(type, "text") && TextUtils.isEmpty(action.getText())) {
                    gameListCardView.onShow();
                    return;
                } else if (TextUtils.equals(type, "icon") && TextUtils.isEmpty(action.getIcon())) {
                    gameListCardView.onShow();
                    return;
                }
            } else {
                gameListCardView.onShow();
                return;
            }
        }
        showAction(gameCardDescInfo);
    }

    /**
     * Fetched games are appended after the cached ones, whatever their place in the data list, and
     * they get no grid point here. Each outcome posts setGames with the list, so on failure the
     * cached subset still shows.
     */
    private void fetchMissingGames(final List<GameInfo> list, List<String> missingIds) {
        CubeLayoutModel.loadGamesInfo(missingIds, new CubeLayoutModel.GameInfoCallback() {
            @Override
            public final void onLoaded(List<GameInfo> loaded) {
                if (CollectionUtils.isNotEmpty(loaded)) {
                    list.addAll(loaded);
                    OneThreeCardPresenter.this.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            ((GameListCardView) OneThreeCardPresenter.this.host).setGames(list);
                        }
                    });
                    return;
                }
                OneThreeCardPresenter.this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ((GameListCardView) OneThreeCardPresenter.this.host).setGames(list);
                    }
                });
            }

            @Override
            public final void onEmpty() {
                OneThreeCardPresenter.this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ((GameListCardView) OneThreeCardPresenter.this.host).setGames(list);
                    }
                });
                LogUtils.error("OneThreeCardPresenter", "requestGameInfo onFailed");
            }
        });
    }

    private void loadGames(GameCardDescInfo gameCardDescInfo) {
        List<String> data = gameCardDescInfo.getData();
        List<GameInfo> gameList = buildGameList(gameCardDescInfo, data);
        // Worked example: for data [a, b, c] with a and c cached, gameList is [a, c] and
        // missingIds is [b]. After the fetch the list becomes [a, c, b].
        List<String> missingIds = findMissingIds(data, gameList);
        if (missingIds.size() == 0) {
            ((GameListCardView) this.host).setGames(gameList);
        } else {
            fetchMissingGames(gameList, missingIds);
        }
    }

    /**
     * Returns each id, in input order, that matches no game's id; each id is compared against
     * every game. A missing id that occurs twice in the input appears twice in the result.
     */
    private static List<String> findMissingIds(List<String> list, List<GameInfo> games) {
        ArrayList arrayList = new ArrayList();
        for (String gameId : list) {
            boolean found = false;
            for (GameInfo gameInfo : games) {
                if (TextUtils.equals(gameId, gameInfo.getGameId())) {
                    found = true;
                }
            }
            if (!found) {
                arrayList.add(gameId);
            }
        }
        return arrayList;
    }
}
