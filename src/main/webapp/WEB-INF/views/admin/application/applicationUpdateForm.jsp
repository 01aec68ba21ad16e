<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/application/update.smvc" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(application.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(application.code)}" required></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(application.name)}" required></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}.smvc">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>ifs.form('#form');</script>
</body>
</html>
