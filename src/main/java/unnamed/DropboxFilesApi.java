/*
 * Wraps file routes over one ApiClient. Each method serializes its argument and sends it to a
 * route path on either the API host (RPC calls) or the content host (downloads and uploads), then
 * decodes the reply with the matching serializers. A DbxWrappedException from the client is
 * rethrown as the route's own error exception, carrying the request id, user message and typed
 * error value. Upload routes only open a request and return an uploader bound to the client's user
 * id, through which the body is supplied later. String overloads and builders just build the
 * argument object and delegate.
 */
package unnamed;

import com.dropbox.core.BadResponseException;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RetryException;
import com.dropbox.core.ServerException;
import com.dropbox.core.oauth.DbxOAuthException;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.GetTemporaryLinkErrorException;
import com.dropbox.core.v2.files.ListFolderContinueErrorException;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ThumbnailErrorException;

import java.util.Collections;
import java.util.List;

public class DropboxFilesApi {
	/**
	 * Shared by every call and the only field, it supplies the hosts, the user id and the
	 * transport.
	 */
	public final ApiClient client;

	public DropboxFilesApi(ApiClient client) {
		this.client = client;
	}

	/**
	 * Unlike getThumbnail, this declares no checked exceptions: the outer catch passes everything,
	 * checked API exceptions included, through sneakyThrow, so callers still receive them
	 * unchanged.
	 */
	public DownloadResult download(DownloadArg arg, List headers) {
		try {
			try {
				return client.downloadRequest(
						client.getHost().getContent(),
						"2/files/download",
						arg,
						false,
						headers,
						DownloadArg.Serializer.INSTANCE,
						HttpHeader.Serializer.INSTANCE,
						DownloadError.Serializer.INSTANCE);
			} catch (DbxWrappedException e) {
				// The cast to DownloadError matches the DownloadError.Serializer passed as error
				// decoder above, and the route string repeats the path that was sent.
				throw new DownloadErrorException("2/files/download", e.getRequestId(), e.getUserMessage(), (DownloadError) e.getErrorValue());
			}
		} catch (Throwable t) {
			// This also catches the DownloadErrorException thrown just above, so that exception
			// leaves through sneakyThrow too.
			throw sneakyThrow(t);
		}
	}

	public DownloadResult download(String path) {
		// Sends no extra headers; Collections.EMPTY_LIST is an immutable empty list.
		return download(new DownloadArg(path), Collections.EMPTY_LIST);
	}

	public UploadStream upload(UploadArg arg) {
		// Creates the uploader on the content host; the file body is supplied later through the
		// returned UploadStream, which also gets the client's user id.
		HttpRequester.Uploader request = client.uploadRequest(client.getHost().getContent(), "2/files/upload", arg, false, UploadArg.Serializer.INSTANCE);
		return new UploadStream(request, client.getUserId());
	}

	public UploadBuilder uploadBuilder(String path) {
		// Passes this instance to the builder together with a fresh UploadArg builder for path.
		return new UploadBuilder(this, UploadArg.builder(path));
	}

	/**
	 * Declares its checked exceptions instead of sneaking them, so the compiler makes callers
	 * handle them; deleteV2, getMetadata and getThumbnail follow the same pattern.
	 */
	public CreateFolderResult createFolder(CreateFolderArg arg)
			throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, CreateFolderErrorException {
		try {
			return client.rpcRequest(
					client.getHost().getApi(),
					"2/files/create_folder_v2",
					arg,
					false,
					CreateFolderArg.Serializer.INSTANCE,
					CreateFolderResult.Serializer.INSTANCE,
					CreateFolderError.Serializer.INSTANCE);
		} catch (DbxWrappedException e) {
			// Same conversion as in download: route, request id, user message and the typed
			// CreateFolderError.
			throw new CreateFolderErrorException("2/files/create_folder_v2", e.getRequestId(), e.getUserMessage(), (CreateFolderError) e.getErrorValue());
		}
	}

	public CreateFolderResult createFolder(String path) throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, CreateFolderErrorException {
		return createFolder(new CreateFolderArg(path));
	}

	public DeleteResult deleteV2(DeleteArg arg)
			throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, DeleteErrorException {
		try {
			return client.rpcRequest(
					client.getHost().getApi(),
					"2/files/delete_v2",
					arg,
					false,
					DeleteArg.Serializer.INSTANCE,
					DeleteResult.Serializer.INSTANCE,
					DeleteError.Serializer.INSTANCE);
		} catch (DbxWrappedException e) {
			throw new DeleteErrorException("2/files/delete_v2", e.getRequestId(), e.getUserMessage(), (DeleteError) e.getErrorValue());
		}
	}

	public DeleteResult deleteV2(String path) throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, DeleteErrorException {
		return deleteV2(new DeleteArg(path));
	}

	public Metadata getMetadata(GetMetadataArg arg)
			throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, GetMetadataErrorException {
		try {
			return client.rpcRequest(
					client.getHost().getApi(),
					"2/files/get_metadata",
					arg,
					false,
					GetMetadataArg.Serializer.INSTANCE,
					Metadata.Serializer.INSTANCE,
					GetMetadataError.Serializer.INSTANCE);
		} catch (DbxWrappedException e) {
			throw new GetMetadataErrorException("2/files/get_metadata", e.getRequestId(), e.getUserMessage(), (GetMetadataError) e.getErrorValue());
		}
	}

	public Metadata getMetadata(String path) throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, GetMetadataErrorException {
		return getMetadata(new GetMetadataArg(path));
	}

	/**
	 * Uses the same catch-all pattern as download, so a GetTemporaryLinkErrorException reaches
	 * callers without a throws clause.
	 */
	public TemporaryLinkResult getTemporaryLink(GetTemporaryLinkArg arg) {
		try {
			try {
				return client.rpcRequest(
						client.getHost().getApi(),
						"2/files/get_temporary_link",
						arg,
						false,
						GetTemporaryLinkArg.Serializer.INSTANCE,
						TemporaryLinkResult.Serializer.INSTANCE,
						GetTemporaryLinkError.Serializer.INSTANCE);
			} catch (DbxWrappedException e) {
				throw new GetTemporaryLinkErrorException("2/files/get_temporary_link", e.getRequestId(), e.getUserMessage(), (GetTemporaryLinkError) e.getErrorValue());
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public TemporaryLinkResult getTemporaryLink(String path) {
		return getTemporaryLink(new GetTemporaryLinkArg(path));
	}

	/**
	 * The headers list goes to downloadRequest unchanged, as in download, but failures surface as
	 * a declared ThumbnailErrorException.
	 */
	public DownloadResult getThumbnail(GetThumbnailArg arg, List headers)
			throws BadResponseException, InvalidAccessTokenException, NetworkIOException, RetryException, ServerException, DbxOAuthException, ThumbnailErrorException {
		try {
			return client.downloadRequest(
					client.getHost().getContent(),
					"2/files/get_thumbnail",
					arg,
					false,
					headers,
					GetThumbnailArg.Serializer.INSTANCE,
					HttpHeader.Serializer.INSTANCE,
					GetThumbnailError.Serializer.INSTANCE);
		} catch (DbxWrappedException e) {
			throw new ThumbnailErrorException("2/files/get_thumbnail", e.getRequestId(), e.getUserMessage(), (GetThumbnailError) e.getErrorValue());
		}
	}

	public GetThumbnailBuilder getThumbnailBuilder(String path) {
		return new GetThumbnailBuilder(this, GetThumbnailArg.builder(path));
	}

	/**
	 * Pages a folder listing: the cursor passed here is the one returned by a listFolder or
	 * earlier listFolderContinue call, as the list_folder/continue route expects.
	 */
	public ListFolderResult listFolderContinue(ListFolderContinueArg arg) {
		try {
			try {
				return client.rpcRequest(
						client.getHost().getApi(),
						"2/files/list_folder/continue",
						arg,
						false,
						ListFolderContinueArg.Serializer.INSTANCE,
						ListFolderResult.Serializer.INSTANCE,
						ListFolderContinueError.Serializer.INSTANCE);
			} catch (DbxWrappedException e) {
				throw new ListFolderContinueErrorException("2/files/list_folder/continue", e.getRequestId(), e.getUserMessage(), (ListFolderContinueError) e.getErrorValue());
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public ListFolderResult listFolderContinue(String cursor) {
		return listFolderContinue(new ListFolderContinueArg(cursor));
	}

	public ListFolderBuilder listFolderBuilder(String path) {
		// ListFolderBuilder gets this instance and a ListFolderArg builder for path; listFolder
		// itself has no String overload.
		return new ListFolderBuilder(this, ListFolderArg.builder(path));
	}

	/**
	 * Same catch-all pattern as download; a ListFolderErrorException escapes undeclared.
	 */
	public ListFolderResult listFolder(ListFolderArg arg) {
		try {
			try {
				return client.rpcRequest(
						client.getHost().getApi(),
						"2/files/list_folder",
						arg,
						false,
						ListFolderArg.Serializer.INSTANCE,
						ListFolderResult.Serializer.INSTANCE,
						ListFolderError.Serializer.INSTANCE);
			} catch (DbxWrappedException e) {
				throw new ListFolderErrorException("2/files/list_folder", e.getRequestId(), e.getUserMessage(), (ListFolderError) e.getErrorValue());
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Append and finish take an UploadSessionId and start does not, so a session is begun with
	 * uploadSessionStart before these are used; each returns an uploader whose body the caller
	 * supplies.
	 */
	public AppendUploader uploadSessionAppend(AppendArg arg) {
		HttpRequester.Uploader request = client.uploadRequest(client.getHost().getContent(), "2/files/upload_session/append_v2", arg, false, AppendArg.Serializer.INSTANCE);
		return new AppendUploader(request, client.getUserId());
	}

	public AppendUploader uploadSessionAppend(UploadSessionId sessionId) {
		return uploadSessionAppend(new AppendArg(sessionId));
	}

	public FinishUploader uploadSessionFinish(UploadSessionId sessionId, UploadCommit commit) {
		// Finish pairs the session id with an UploadCommit for the file being written.
		return uploadSessionFinish(new FinishArg(sessionId, commit));
	}

	public FinishUploader uploadSessionFinish(FinishArg arg) {
		HttpRequester.Uploader request = client.uploadRequest(client.getHost().getContent(), "2/files/upload_session/finish", arg, false, FinishArg.Serializer.INSTANCE);
		return new FinishUploader(request, client.getUserId());
	}

	public StartUploader uploadSessionStart() {
		// Uses a StartArg from its no-argument constructor.
		return uploadSessionStart(new StartArg());
	}

	public StartUploader uploadSessionStart(StartArg arg) {
		HttpRequester.Uploader request = client.uploadRequest(client.getHost().getContent(), "2/files/upload_session/start", arg, false, StartArg.Serializer.INSTANCE);
		return new StartUploader(request, client.getUserId());
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
